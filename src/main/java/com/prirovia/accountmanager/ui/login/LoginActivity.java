/*
 * Activity that collects an email and a password, passes them to LoginPresenter to be checked and
 * signed in, and carries out the presenter's view callbacks. A login click reads and trims both
 * fields and validates them, and only then starts the sign-in. The presenter then drives progress,
 * field errors and the outcome through the LoginView methods. On success it starts MainActivity
 * and finishes itself, so back does not return to the form.
 */
package com.prirovia.accountmanager.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.ui.signup.SignUpActivity;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Log-in screen, shown by MainActivity when nobody is signed in. Input checks and the sign-in
 * happen in LoginPresenter; success goes back to MainActivity, which then shows home.
 */
public class LoginActivity extends PrebaseActivity implements View.OnClickListener, LoginContract.LoginView {

    private EditText emailField;
    private EditText passwordField;

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen like the sign-up screen; must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // The presenter keeps this activity as both its view and its Activity; its constructor
        // calls nothing on the view, so creating it before initViews is fine.
        presenter = new LoginPresenter(this);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.sign_up).setOnClickListener(this);

        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);

        emailLayout = findViewById(R.id.ti_email);
        passwordLayout = findViewById(R.id.ti_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                String email = emailField.getText().toString().trim();
                // The password is trimmed too, so leading or trailing spaces never reach the
                // sign-in.
                String password = passwordField.getText().toString().trim();

                // When validateInput fails it has already shown the first error, and no sign-in
                // starts.
                if (presenter.validateInput(email, password)) presenter.login(email, password);
                break;
            case R.id.sign_up:
                // Sign up's "login" finishes itself, which comes back here.
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
                break;
        }
    }

    @Override
    public void clearErrors() {
        // Turning error mode off removes the message and the space the layout kept for it.
        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
    }

    @Override
    public void showInputError(String error, int type) {
        // Any other type value is ignored.
        switch (type) {
            case 1:
                // Focus moves to the failing field, so the message appears next to where the user
                // types.
                emailField.requestFocus();
                emailLayout.setError(error);
                break;
            case 2:
                passwordField.requestFocus();
                passwordLayout.setError(error);
                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onLoginSuccess() {
        // Finishing removes the form from the back stack.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        // The application context is used, so the toast does not hold on to this activity.
        TastyToast.makeText(getApplicationContext(), message, TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
    }
}
