/*
 * The presenter behind the search-and-share screen, holding the view and the shared database
 * reference wrapper. validateInput must pass before searchUser runs. searchUser reads Users once,
 * filtered by the email child, and reports a single result. shareProject chains two writes, so the
 * view hears of success only after both have finished. Every call shows progress first, and every
 * callback path that follows hides it again.
 */
package com.prirovia.accountmanager.ui.searchUser;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.model.SharedUser;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.utils.Util;

/**
 * Finds a registered user by email and shares a project with them by writing both sides of the
 * link: SharedUser/<projectId>/<uid> and SharedProject/<uid>/<projectId>.
 */
public class SearchUserPresenter {

    private SearchUserContract.SearchUserView view;
    private MyDatabaseRef dbRef;

    public SearchUserPresenter(SearchUserContract.SearchUserView view) {
        this.view = view;
        dbRef = MyDatabaseRef.getInstance();
    }

    public boolean validateInput(String email) {
        view.clearErrors();
        // The empty check runs first so it gets its own message: "" reports "Empty Value Not
        // Allowed" and "abc" reports "Email is not Valid". The email must not be null.
        if (email.equals("")) {
            view.showInputError("Empty Value Not Allowed");
            return false;
        }
        if (!Util.isValidEmail(email)) {
            view.showInputError("Email is not Valid");
            return false;
        }
        return true;
    }

    // The first user record with this email is shown; none shows the not-found text
    public void searchUser(String email) {
        view.showProgress();

        // An exact-match query on each record's email child, read a single time rather than kept
        // as a live listener.
        dbRef.getUserRef().orderByChild("email").equalTo(email)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        view.hideProgress();
                        if (dataSnapshot.exists()) {
                            // exists() means at least one child was returned, so next() has an
                            // element to return.
                            DataSnapshot child = dataSnapshot.getChildren().iterator().next();
                            view.showUser(child.getValue(User.class));
                        } else {
                            view.showNotFound();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        view.hideProgress();
                    }
                });
    }

    /**
     * The shared-project entry is written once the shared-user entry completes, and the view is
     * told after the second write.
     */
    public void shareProject(final String projectId, final String uid, boolean financeWrite) {
        view.showProgress();

        // The record stored under the project's shared users, keyed by the uid.
        SharedUser sharedUser = new SharedUser();
        sharedUser.setId(uid);
        sharedUser.setIsEnable(1);

        // The arguments are the project id, finance write as 1 or 0, and a third field that is
        // always 1.
        final ProjectPermission permission = new ProjectPermission(projectId, financeWrite ? 1 : 0, 1);

        dbRef.getSharedUserRef(projectId).child(uid).setValue(sharedUser, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                dbRef.getSharedProjectRef(uid).child(projectId).setValue(permission, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        view.hideProgress();
                        view.onProjectShared();
                    }
                });
            }
        });
    }
}
