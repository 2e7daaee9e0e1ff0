/*
 * Holds the rules for the own-projects screen: it builds the Firebase query for projects whose uid
 * equals the signed-in user, and turns row action codes into calls on the view. View, edit and
 * delete are handled directly. Share and users are handed to the view's performAction, which comes
 * back through handleMenuAction. Deleting clears the project's related nodes and then the project
 * entry itself, reporting only that last write.
 */
package com.prirovia.accountmanager.ui.main.home.ownProject;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Project;

public class OwnProjectPresenter {

    private OwnProjectContract.OwnProjectView view;

    private MyDatabaseRef databaseRef;
    private FirebaseUser currentUser;

    public OwnProjectPresenter(OwnProjectContract.OwnProjectView view) {
        this.view = view;

        databaseRef = MyDatabaseRef.getInstance();
        // Read once in the constructor; loadProjects uses it, so a user must be signed in before
        // the presenter is built.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void loadProjects() {
        Query query = databaseRef.getProjectRef().orderByChild("uid").equalTo(currentUser.getUid());
        view.loadProjects(query);
    }

    /**
     * Only codes 3 and 4 reach here from the view; any other code does nothing.
     */
    public void handleMenuAction(int action) {
        switch (action) {
            case 3:
                view.openSearchUser();
                break;
            case 4:
                view.openSharedUsers();
                break;
        }
    }

    // Action codes: 0 view, 1 edit, 2 delete, 3 share, 4 users
    public void dispatchAction(Project project, int action) {
        if (action == 1) {
            view.showUpdateDialog(project);
        } else if (action == 2) {
            view.requestDelete(project);
        } else if (action == 0) {
            view.openProject(project);
        } else {
            // Covers codes 3 and 4, which the view may delay behind an interstitial ad before
            // calling handleMenuAction.
            view.performAction(project, action);
        }
    }

    public void requestDelete(Project project) {
        view.confirmDelete(project);
    }

    public void deleteProject(Project project) {
        // Writing null removes the node; these five related removals are sent without listeners,
        // so their results are not checked.
        databaseRef.getTransactionRef(project.getId())
                .setValue(null);

        databaseRef.getAccountRef(project.getId())
                .setValue(null);

        databaseRef.getChatRef(project.getId())
                .setValue(null);

        databaseRef.getSharedUserRef(project.getId())
                .setValue(null);

        databaseRef.getChatUserRef(project.getId())
                .setValue(null);

        // Only the removal of the project entry reports back, and that result alone decides the
        // message the user sees.
        databaseRef.getProjectRef().child(project.getId())
                .setValue(null, (databaseError, databaseReference) -> onDeleteComplete(databaseError, databaseReference));
    }

    /**
     * Shows whether the project entry was removed; showMessage also dismisses the delete dialog.
     */
    private void onDeleteComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        view.showMessage(databaseError == null ? "Delete Project Successfully" : "Delete Project Failed");
    }

}
