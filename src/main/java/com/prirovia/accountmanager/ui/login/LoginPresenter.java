/*
 * Presenter that holds the log-in input rules and the Firebase sign-in call, and reports
 * everything back through LoginView. validateInput must pass before login is called. login shows
 * progress and starts the sign-in; on completion it hides progress and reports either success or
 * the exception's message.
 */
package com.prirovia.accountmanager.ui.login;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.prirovia.accountmanager.utils.Util;

/**
 * Validates log-in input and signs in. login casts the view to Activity, so the view must be one.
 */
public class LoginPresenter {

    private FirebaseAuth auth;
    private LoginContract.LoginView view;

    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        auth = FirebaseAuth.getInstance();
    }

    // Field 1 is the email, field 2 the password; checks stop at the first failure
    public boolean validateInput(String email, String password) {
        view.clearErrors();
        // The activity trims its input first, so whitespace-only input also counts as empty here.
        if (email.equals("")) {
            view.showInputError("Empty Value Not Allowed", 1);
            return false;
        }
        // Reached only with non-empty text.
        if (!Util.isValidEmail(email)) {
            view.showInputError("Email is not Valid", 1);
            return false;
        }
        // There is no length rule; any non-empty password goes to Firebase, which decides.
        if (password.equals("")) {
            view.showInputError("Empty Value Not Allowed", 2);
            return false;
        }
        return true;
    }

    public void login(String email, String password) {
        view.showProgress();

        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) view, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        view.hideProgress();
                        if (task.isSuccessful()) {
                            view.onLoginSuccess();
                        } else {
                            // The failure text shown is the exception's message, unchanged.
                            view.onLoginFailed(task.getException().getMessage());
                        }
                    }
                });
    }
}
