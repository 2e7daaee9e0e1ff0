/*
 * Validates the project form and writes projects to the Firebase Realtime Database through
 * MyDatabaseRef. Creating a project uses a pushed key as its id, stores the current user's uid on
 * it, and writes it. Once that write succeeds, a starting Cash account is written under the
 * project's account node, and progress ends only after this second write. Updating overwrites the
 * record at the existing id. Every outcome reaches the dialog through AddProjectView.
 */
package com.prirovia.accountmanager.ui.main.home.project;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Account;
import com.prirovia.accountmanager.model.Project;

public class AddProjectPresenter {

    private AddProjectContract.AddProjectView view;
    private MyDatabaseRef databaseRef;
    private FirebaseUser currentUser;

    public AddProjectPresenter(AddProjectContract.AddProjectView view) {
        this.view = view;
        databaseRef = MyDatabaseRef.getInstance();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    public boolean validate(Project project) {
        // Earlier errors are cleared first, then only the first empty field is flagged, checked in
        // the order name, location, description with codes 1, 2 and 3.
        view.clearErrors();
        if (project.getProject_name().equals("") || project.getProject_name() == null) {
            view.showError("Business Name Empty", 1);
            return false;
        } else if (project.getProject_location().equals("") || project.getProject_location() == null) {
            view.showError("Business Location Empty", 2);
            return false;
        } else if (project.getProject_description().equals("") || project.getProject_description() == null) {
            view.showError("Business Description Empty", 3);
            return false;
        }
        return true;
    }

    public void saveProject(Project project) {
        // The owner is stored from currentUser.getUid() before the write.
        project.setUid(currentUser.getUid());

        // push().getKey() generates a unique child key on the client, so the id is known before
        // the write and is stored inside the project itself.
        String key = databaseRef.getProjectRef().push().getKey();
        project.setId(key);

        // Progress starts before the asynchronous write and is ended by the completion callbacks.
        view.showProgress();
        databaseRef
                .getProjectRef()
                .child(key)
                .setValue(project, (error, reference) -> {
                    saveAccount(project, error, reference);
                });
    }

    private void saveAccount(Project project, DatabaseError error, DatabaseReference reference) {
        // When the project write fails, no account is created and showMessage reports the failure
        // and closes the dialog.
        if (error != null) {
            view.showMessage("Failed to Save Business");
            return;
        }
        // Each new project starts with one account named Cash, linked to the project by its id.
        Account account = new Account("Cash", "Cash AccountFragment", project.getId());

        // The account id is generated the same way as the project id, under that project's account
        // node.
        String accountKey = databaseRef.getAccountRef(project.getId()).push().getKey();
        account.setAccount_id(accountKey);

        databaseRef
                .getAccountRef(project.getId())
                .child(accountKey)
                .setValue(account, (accountError, accountReference) -> {
                    onAccountSaved(accountError, accountReference);
                });
    }

    private void onAccountSaved(DatabaseError accountError, DatabaseReference accountReference) {
        // Progress ends and the dialog closes whatever accountError holds.
        view.hideProgress();
    }

    public void showProject(Project project) {
        view.fillForm(project);
    }

    public void updateProject(Project project) {
        view.showProgress();
        // setValue replaces the whole record at this id with every field of the in-memory project,
        // including its uid.
        databaseRef
                .getProjectRef()
                .child(project.getId())
                .setValue(project, (error, reference) -> {
                       onProjectUpdated(error, reference);
                });
    }

    private void onProjectUpdated(DatabaseError error, DatabaseReference reference) {
        if (error != null) {
            view.showMessage("Failed to Update Business");
            return;
        }
        view.hideProgress();
    }
}
