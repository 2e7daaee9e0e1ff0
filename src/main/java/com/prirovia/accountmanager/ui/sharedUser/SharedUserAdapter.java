/*
 * Binds shared users to list rows and keeps each row's enable switch in step with the database.
 * The list starts empty and is filled through addUser and shrunk through removeItem, which the
 * activity calls. Binding sets the switch from the stored flag, then reads the full user record to
 * fill the name, company and avatar. A row holds a background and a foreground layout;
 * SwipeCallback moves only the foreground. Toggling a switch writes the flag to two database
 * paths.
 */
package com.prirovia.accountmanager.ui.sharedUser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.SharedUser;
import com.prirovia.accountmanager.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SharedUserAdapter extends RecyclerView.Adapter<SharedUserAdapter.ViewHolder> {

    private Context context;
    /**
     * Rows follow insertion order; positions given to removeItem, getSharedUser and the switch
     * listener index into this list.
     */
    private List<SharedUser> users;
    private LayoutInflater inflater;
    private String projectId;

    /**
     * A shared database helper used for the user-record reads and the switch writes.
     */
    private MyDatabaseRef dbRef;

    public SharedUserAdapter(Context context, String projectId) {
        this.context = context;
        users = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.projectId = projectId;
        dbRef = MyDatabaseRef.getInstance();
    }

    @Override
    public SharedUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.single_shared_user, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The caller must pass a valid index; removing shifts every later row up by one, which the
     * notify call tells the RecyclerView.
     */
    public void removeItem(int position) {

        users.remove(position);
        notifyItemRemoved(position);
    }

    public SharedUser getSharedUser(int position) {
        return users.get(position);
    }

    @Override
    public void onBindViewHolder(final SharedUserAdapter.ViewHolder holder, int position) {
        final SharedUser user = users.get(position);
        // Only the value 1 checks the switch; any other value leaves it unchecked.
        if (user.getIsEnable() == 1)
            holder.userSwitch.setChecked(true);
        else
            holder.userSwitch.setChecked(false);

        // Every bind starts a read of the user record keyed by the shared user's id, and the
        // holder is filled when the result arrives, unless it has been bound to another user since.
        holder.itemView.setTag(user.getId());
        dbRef.getUserRef().child(user.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The tag comparison drops results for a recycled holder: if the row was rebound
                // to user B before user A's read returned, A's data is ignored.
                if (dataSnapshot.getValue() != null && user.getId().equals(holder.itemView.getTag())) {
                    User userInfo = dataSnapshot.getValue(User.class);

                    // The photo is loaded only when the URI is neither null nor empty. Otherwise
                    // the image view shows the default avatar.
                    if (userInfo.getPhotoUri() != null && !userInfo.getPhotoUri().equals(""))
                        Picasso.with(context).load(userInfo.getPhotoUri()).into(holder.avatarImage);
                    else
                        holder.avatarImage.setImageResource(R.drawable.ic_avatar);

                    // Name and company are taken from the fetched user record, not from the
                    // SharedUser entry.
                    holder.nameText.setText(userInfo.getName());
                    holder.companyText.setText(userInfo.getCompanyName());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void addUser(SharedUser user) {
        users.add(user);
        // The reported position is looked up with indexOf after appending; with three distinct
        // entries already present, the new one is announced at index 3.
        notifyItemInserted(users.indexOf(user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    /**
     * Inner class, so its switch listener can read the adapter's users list and projectId.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * SwipeCallback casts holders to this type and moves only foregroundView, leaving
         * backgroundView visible behind it.
         */
        public RelativeLayout backgroundView;
        public RelativeLayout foregroundView;
        CircleImageView avatarImage;
        TextView nameText;
        TextView companyText;
        Switch userSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.view_background);
            foregroundView = itemView.findViewById(R.id.view_foreground);

            avatarImage = itemView.findViewById(R.id.image);
            userSwitch = itemView.findViewById(R.id.user_switch);
            nameText = itemView.findViewById(R.id.name);
            companyText = itemView.findViewById(R.id.company_name);

            // The enabled flag is stored both under the project's shared users and under the user's shared projects
            userSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // getAdapterPosition is read when the switch changes, so the write targets
                    // whichever user the row shows at that moment.
                    if (isChecked) {
                        // Written under the project's shared-user entry, then mirrored under the
                        // user's shared-project entry.
                        dbRef.getSharedUserRef(projectId).child(users.get(getAdapterPosition()).getId()).child("isEnable").setValue(1);
                        dbRef.getSharedProjectRef(users.get(getAdapterPosition()).getId()).child(projectId).child("isEnable").setValue(1);
                    } else {
                        dbRef.getSharedUserRef(projectId).child(users.get(getAdapterPosition()).getId()).child("isEnable").setValue(0);
                        dbRef.getSharedProjectRef(users.get(getAdapterPosition()).getId()).child(projectId).child("isEnable").setValue(0);
                    }
                }
            });
        }
    }
}
