/*
 * Decides the main screen's first step and opens a project from a notification. The signed-in
 * Firebase user is read once at construction. start asks the view for a login check, and the view
 * answers with checkUser, which picks login or home. The two load methods read one project node
 * once and pass the Project to the view, either for the project screen or for the chat.
 */
package com.prirovia.accountmanager.ui.main;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Project;

public class MainPresenter {

    private MainContract.MainView view;
    private FirebaseUser user;
    private MyDatabaseRef dbRef;

    public MainPresenter(MainContract.MainView view) {
        this.view = view;
        // The user is read only here, so a sign-in or sign-out after construction is not seen by
        // checkUser.
        user = FirebaseAuth.getInstance().getCurrentUser();
        dbRef = MyDatabaseRef.getInstance();
}

    public void start() {

        view.checkLogin();
    }

    public void checkUser() {
        // A null user means no account is signed in, so the login screen replaces this one.
        if (user == null) {
            view.openLogin();
        } else {
            view.showHome();
        }
    }

    public void loadProjectForTransaction(String projectId) {
        // A single-value listener reads the node once and is then removed, so later edits to the
        // project do not reopen the screen.
        dbRef.getProjectRef().child(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Project project = dataSnapshot.getValue(Project.class);
                        // A missing node deserializes to null. In that case nothing is opened and
                        // no message is shown.
                        if (project != null) {
                            view.openProject(project);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The same message is used for both load paths.
                        view.showMessage("Failed to Load Business");
                    }
                });
    }

    public void loadProjectForChat(String projectId) {
        // Same read as loadProjectForTransaction, but the result goes to the chat screen.
        dbRef.getProjectRef().child(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Project project = dataSnapshot.getValue(Project.class);
                        if (project != null) {
                            view.openChat(project);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        view.showMessage("Failed to Load Business");
                    }
                });
    }
}
