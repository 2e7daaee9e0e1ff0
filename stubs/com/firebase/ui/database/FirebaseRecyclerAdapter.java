// Stand-in for FirebaseUI Database 2.x's FirebaseRecyclerAdapter: a RecyclerView adapter over a Query's children, kept current by a value listener.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final Query query;
    private final ValueEventListener listener;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        this.query = ref;
        // One ValueEventListener sees the whole list on each change, where FirebaseUI 2.x listens
        // per child with a ChildEventListener.
        listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                update(dataSnapshot.getChildren());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * As FirebaseUI announces each removed and added child: known children gone from the front (a
     * limitToLast window moving on) are removed and children added after the known ones are
     * inserted, one at a time, so an observer sees each new one as the last item; any other
     * change redraws the whole list.
     */
    private void update(Iterable<DataSnapshot> children) {
        List<DataSnapshot> fresh = new ArrayList<>();
        for (DataSnapshot child : children) {
            fresh.add(child);
        }
        int dropped = 0;
        while (dropped < snapshots.size() && !fresh.isEmpty()
                && !fresh.get(0).getKey().equals(snapshots.get(dropped).getKey())) {
            dropped++;
        }
        int kept = snapshots.size() - dropped;
        boolean appended = fresh.size() > kept && (kept > 0 || snapshots.isEmpty());
        for (int i = 0; appended && i < kept; i++) {
            appended = fresh.get(i).getKey().equals(snapshots.get(dropped + i).getKey())
                    && Objects.equals(fresh.get(i).getValue(), snapshots.get(dropped + i).getValue());
        }
        if (appended) {
            for (int i = 0; i < dropped; i++) {
                snapshots.remove(0);
                notifyItemRangeRemoved(0, 1);
            }
            for (int i = snapshots.size(); i < fresh.size(); i++) {
                snapshots.add(fresh.get(i));
                notifyItemRangeInserted(i, 1);
            }
        } else {
            // A changed value, a removal other than from the front, or a move redraws the whole
            // list with notifyDataSetChanged, where FirebaseUI announces notifyItemChanged,
            // notifyItemRemoved or notifyItemMoved for the one child.
            snapshots.clear();
            snapshots.addAll(fresh);
            notifyDataSetChanged();
        }
        onDataChanged();
    }

    /** Called after each update of the list has been announced. */
    public void onDataChanged() {
    }

    /** Stops listening to the query. */
    public void cleanup() {
        query.removeEventListener(listener);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    public T getItem(int position) {
        return snapshots.get(position).getValue(modelClass);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, getItem(position), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
