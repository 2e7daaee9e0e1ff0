/*
 * Holds the rules for the screen of projects other users have shared with the signed-in user. The
 * list query reads that user's shared-project entries and keeps only those whose isEnable is 1.0.
 * Menu codes 1 and 2 open project detail or shared users. fetchProject loads a full Project once,
 * for the view's onProjectLoaded. Leaving a share removes the user from the project's shared users
 * and the project from the user's shared list, then unsubscribes from the project's messaging
 * topic.
 */
package com.prirovia.accountmanager.ui.main.home.sharedProject;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.ProjectPermission;

public class SharedProjectPresenter {

    private SharedProjectContract.SharedProjectView view;

    private FirebaseUser currentUser;
    private MyDatabaseRef databaseRef;

    public SharedProjectPresenter(SharedProjectContract.SharedProjectView view) {
        this.view = view;

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        databaseRef = MyDatabaseRef.getInstance();
    }

    public void loadSharedProjects() {
        // Firebase compares numbers as doubles here, so entries whose isEnable is stored as 1
        // match; any other value, or a missing isEnable, is left out.
        Query query = databaseRef.getSharedProjectRef(currentUser.getUid())
                .orderByChild("isEnable")
                .equalTo(1.0);

        view.loadProjects(query);
    }

    /**
     * Code 1 opens project detail and code 2 opens shared users; any other code is ignored.
     */
    public void handleMenuAction(int action) {

        switch (action) {
            case 1:
                view.openProjectDetail();
                break;

            case 2:
                view.openSharedUsers();
                break;
        }
    }

    public void applyPermission(ProjectPermission permission, int action) {
        view.handlePermissionAction(permission, action);
    }

    public void showEmptyState() {
        view.showEmptyState();
    }

    public void fetchProject(String projectId) {
        // Reads once instead of listening, so later edits to the project do not call back.
        databaseRef.getProjectRef().child(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Project project = dataSnapshot.getValue(Project.class);
                        // A missing project node gives a null value, and then the view is not
                        // called at all.
                        if (project != null) {
                            view.onProjectLoaded(project);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public void clearMessage() {
        // Passes null to the view's showMessage.
        view.showMessage(null);
    }

    public void removeSharedProject(ProjectPermission permission) {
        // This removal has no completion listener, so only the second write below decides success
        // or failure.
        databaseRef.getSharedUserRef(permission.getProjectId())
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .setValue(null);

        databaseRef.getSharedProjectRef(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child(permission.getProjectId())
                .setValue(null, new DatabaseReference.CompletionListener() {

                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // On failure the topic subscription is kept and only the failure message
                        // is shown.
                        if (databaseError != null) {
                            view.showMessage("Delete Project Failed");
                            return;
                        }

                        // The project id doubles as the messaging topic name, so this stops
                        // notifications for the project that was left.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(permission.getProjectId());

                        view.showMessage("Delete Project Successfully");
                    }
                });
    }
}
