/*
 * Performs the database work for the shared-user screen and reports results through the view
 * interface. Loading reads the project's shared-user node once and emits one callback per child.
 * Deleting clears both sides of the project–user link and reports the outcome by list position.
 */
package com.prirovia.accountmanager.ui.sharedUser;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.SharedUser;

public class SharedUserPresenter {

    private MyDatabaseRef dbRef;
    private SharedUserContract.SharedUserView view;

    public SharedUserPresenter(SharedUserContract.SharedUserView view) {
        this.view = view;
        dbRef = MyDatabaseRef.getInstance();
    }

    /**
     * Children arrive in database order, and each becomes a separate onSharedUserAdded call; an
     * empty node produces no calls.
     */
    public void loadSharedUsers(String projectId) {

        dbRef.getSharedUserRef(projectId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Each child is mapped to a SharedUser by the database library's object
                    // conversion.
                    SharedUser user = child.getValue(SharedUser.class);
                    view.onSharedUserAdded(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    // Removes the link on both sides and reports the deletion once the second write completes
    public void deleteSharedUser(SharedUser sharedUser, String projectId, final int position) {
        // This first write has no completion listener, so its outcome never reaches the view; only
        // the second write decides success or failure.
        dbRef.getSharedUserRef(projectId).child(sharedUser.getId()).setValue(null);
        dbRef.getSharedProjectRef(sharedUser.getId()).child(projectId).setValue(null, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // The deletion is reported once the second write completes without databaseError.
                if (databaseError != null) {
                    view.onSharedUserDeleteFailed(position);
                    return;
                }
                view.onSharedUserDeleted(position);
            }
        });
    }
}
