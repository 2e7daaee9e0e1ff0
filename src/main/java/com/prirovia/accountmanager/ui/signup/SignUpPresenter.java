/*
 * Validates sign-up input and creates the account in three asynchronous steps. validateInput
 * checks the email, then the password, stopping at the first failure and reporting it on one
 * field. signUp creates the authentication account, sends a verification email, and then writes a
 * User record keyed by the new uid. Each step starts only after the previous one succeeds; a
 * failed step hides progress and shows an error toast, and success is reported only after the
 * record write completes.
 */
package com.prirovia.accountmanager.ui.signup;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.utils.Util;
import com.sdsmdg.tastytoast.TastyToast;

public class SignUpPresenter {

    private FirebaseAuth auth;
    private SignUpContract.SignUpView view;
    private MyDatabaseRef dbRef;

    public SignUpPresenter(SignUpContract.SignUpView view) {
        this.view = view;
        auth = FirebaseAuth.getInstance();
        dbRef = MyDatabaseRef.getInstance();
    }

    // Field 1 is the email, field 2 the password
    public boolean validateInput(String email, String password) {
        // Errors from the previous attempt are cleared first, so at most one field shows an error
        // after each call.
        view.clearErrors();
        if(email.equals("")){
            view.showInputError("Empty Value Not Allowed", 1);
            return false;
        }
        // The format check runs only on a non-empty email, because the empty case has already
        // returned.
        if(!Util.isValidEmail(email)){
            view.showInputError("Email is not Valid", 1);
            return false;
        }
        if(password.equals("")){
            view.showInputError("Empty Value Not Allowed", 2);
            return false;
        }
        // A five-character password such as "12345" fails here with an error on field 2; six
        // characters pass.
        if(password.length() < 6){
            view.showInputError("Password atleast 6 Character Long", 2);
            return false;
        }
        return true;
    }

    // Creates the account, sends the verification email and then stores the user record
    public void signUp(String email, String password) {
        // Progress stays visible until a failure branch hides it or onSignUpSuccess runs.
        view.showProgress();

        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) view, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // After a successful create, the signed-in user is the newly created
                            // account.
                            final FirebaseUser firebaseUser = auth.getCurrentUser();
                            if (firebaseUser != null) {
                                firebaseUser.sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            // The stored record starts with an empty name
                                            // alongside the uid and email.
                                            final User user = new User();
                                            user.setUid(firebaseUser.getUid());
                                            user.setEmail(firebaseUser.getEmail());
                                            user.setName("");
                                            // Stored under the uid, the key that the shared-user
                                            // adapter reads user records by.
                                            dbRef.getUserRef().child(firebaseUser.getUid()).setValue(user, new DatabaseReference.CompletionListener() {
                                                @Override
                                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                    // Success is reported once the write completes
                                                    // without databaseError.
                                                    if (databaseError != null) {
                                                        view.hideProgress();
                                                        view.showToast("Signup Failed", TastyToast.ERROR);
                                                        return;
                                                    }
                                                    view.onSignUpSuccess();
                                                }
                                            });

                                        } else {
                                            // The account already exists at this point, but no
                                            // user record is written.
                                            view.hideProgress();
                                            view.showToast("Failed to Send Varification Email", TastyToast.ERROR);
                                        }
                                    }
                                });
                            }

                        } else {
                            view.hideProgress();
                            view.showToast("Signup Failed", TastyToast.ERROR);
                        }
                    }
                });
    }
}
