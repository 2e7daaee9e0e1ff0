/*
 * RecyclerView row holder for a shared project, filled from a ProjectPermission. The permission
 * text comes straight from the finance write flag, while the name arrives later from a one-shot
 * database read. The constructor looks up the row's views and the database reference once per
 * holder. bindPermission must run on every bind, and whoever creates the holder attaches the click
 * handling.
 */
package com.prirovia.accountmanager.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.ProjectPermission;

/**
 * Row for a project shared with the current user. The project name is read from
 * "Projects/<projectId>/project_name" on every bind; the open, users and remove views are exposed
 * through getters, so callers attach their own handlers.
 */
public class SharedProjectHolder extends RecyclerView.ViewHolder {

    private TextView tvName;
    private TextView tvPermission;
    private TextView tvOpen;
    private TextView tvUsers;
    private TextView tvRemove;

    private MyDatabaseRef myDatabaseRef;

    public SharedProjectHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPermission = itemView.findViewById(R.id.tv_permission);
        tvOpen = itemView.findViewById(R.id.open);
        tvUsers = itemView.findViewById(R.id.users);
        tvRemove = itemView.findViewById(R.id.remove);
        myDatabaseRef = MyDatabaseRef.getInstance();
    }

    public void bindPermission(ProjectPermission permission) {
        // Only the value 1 means write access; any other value, 0 included, shows read only.
        if (permission.getFinanceWrite() == 1) {
            tvPermission.setText(R.string.finance_write_allowed);
        } else {
            tvPermission.setText(R.string.finance_read_only);
        }

        // The read fires once, so a later rename shows only after the row is bound again; the
        // answer goes to this holder's tvName whenever it arrives.
        myDatabaseRef.getProjectRef().child(permission.getProjectId()).child("project_name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing name gives null, which the TextView shows as empty text.
                        tvName.setText(dataSnapshot.getValue(String.class));
                    }

                    // On a failed read the name keeps whatever text the row already had.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public TextView getTvOpen() {
        return tvOpen;
    }

    public TextView getTvUsers() {
        return tvUsers;
    }

    public TextView getTvRemove() {
        return tvRemove;
    }
}
