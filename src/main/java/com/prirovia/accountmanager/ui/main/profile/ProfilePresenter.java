/*
 * Loads, checks and saves the signed-in user's profile for ProfileFragment. Saving is a callback
 * chain. updateUser writes the whole record, and on success asks the view to savePhoto. The view
 * either finishes or calls uploadImage. A successful upload has its download URL written into the
 * record's photoUri child, and then view.onUserUpdated runs. A failure at any step ends the chain
 * with showError. The database, storage and auth user are fixed at construction.
 */
package com.prirovia.accountmanager.ui.main.profile;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.firebase.MyStorageRef;
import com.prirovia.accountmanager.model.User;

public class ProfilePresenter {

    private ProfileContract.ProfileView view;
    private MyDatabaseRef dbRef;
    private MyStorageRef storageRef;
    /**
     * Read once at construction. It is used for the storage path, the photoUri path and the lookup
     * in loadUser.
     */
    private FirebaseUser authUser;

    public ProfilePresenter(ProfileContract.ProfileView view) {
        this.view = view;
        dbRef = MyDatabaseRef.getInstance();
        storageRef = new MyStorageRef();
        authUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    public boolean validate(User user) {
        // Errors from an earlier attempt are cleared before the fields are checked again.
        view.clearErrors();

        // Checks run in the order name, contact, company name, description, and the first empty
        // one returns false. For example, name "Ann" with contact "" shows field 2 and stops
        // there.
        if (user.getName() == null || user.getName().equals("")) {
            view.showFieldError(1, "Please Enter Your Name");
            return false;
        }

        if (user.getContact() == null || user.getContact().equals("")) {
            view.showFieldError(2, "Contact Number Empty");
            return false;
        }

        if (user.getCompanyName() == null || user.getCompanyName().equals("")) {
            view.showFieldError(3, "Organization Name Empty");
            return false;
        }

        if (user.getCompanyDesc() == null || user.getCompanyDesc().equals("")) {
            view.showFieldError(4, "Organization Description Empty");
            return false;
        }
        return true;
    }

    public void updateUser(User user) {
        // The progress shown here is hidden by the view's onUserUpdated or showError at the end of
        // the chain.
        view.showProgress();
        // setValue replaces the whole node under the user's uid with this object.
        dbRef.getUserRef().child(user.getUid())
                .setValue(user, (databaseError, databaseReference) -> onUserWritten(databaseError, databaseReference));
    }

    /**
     * Continues to the photo step only when the record was written.
     */
    private void onUserWritten(DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null) {
            view.showError("Failed to Update User");
            return;
        }
        view.savePhoto();
    }

    public void uploadImage(byte[] byteArray) {
        // The image is stored under the signed-in account's uid in the user store.
        storageRef.getUserStoreRef().child(authUser.getUid())
                .putBytes(byteArray)
                .addOnCompleteListener(task -> onImageUploaded(task));
    }

    /**
     * The uri is saved only when task.isSuccessful() is true. Otherwise the failure is shown.
     */
    private void onImageUploaded(Task<UploadTask.TaskSnapshot> task) {
        if (task.isSuccessful()) {
            // The download URL from the upload's snapshot is what ends up in the record and the
            // drawer.
            savePhotoUri(task.getResult().getDownloadUrl().toString());
        } else {
            view.showError("Failed to Upload Photo");
        }
    }

    private void savePhotoUri(String photoUri) {
        // Only the photoUri child is written, so the fields saved by updateUser stay as they are.
        dbRef.getUserRef().child(authUser.getUid())
                .child("photoUri")
                .setValue(photoUri, (databaseError, databaseReference) -> onPhotoUriSaved(photoUri, databaseError, databaseReference));
    }

    private void onPhotoUriSaved(String photoUri, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null) {
            view.showError("Failed to Update User");
            return;
        }
        // The new uri is passed on so the view can update the drawer image.
        view.onUserUpdated(photoUri);
    }

    public void onBrowseClicked() {
        // The presenter adds no logic here and passes the click straight to the view.
        view.openCropper();
    }

    /**
     * Shows the stored record, or a new one for the signed-in account when none is stored.
     */
    public void loadUser() {
        dbRef.getUserRef().child(authUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        // When no record is stored yet, a new User is filled with the account's
                        // uid and email, so the form can create it on its first save.
                        if (user == null) {
                            user = new User();
                            user.setUid(authUser.getUid());
                            user.setEmail(authUser.getEmail());
                        }
                        if (user != null) {
                            view.showUser(user);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }


}
