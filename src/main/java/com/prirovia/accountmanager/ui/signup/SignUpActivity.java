/*
 * Collects an email and password and starts account creation, showing results from the presenter.
 * A tap on sign-up trims both fields, asks the presenter to validate them, and signs up only if
 * validation passes. The presenter reports back through the view methods: field errors by type
 * code, toasts, progress changes and final success, which closes the screen. The login link simply
 * goes back.
 */
package com.prirovia.accountmanager.ui.signup;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.utils.PrebaseActivity;
import com.sdsmdg.tastytoast.TastyToast;

public class SignUpActivity extends PrebaseActivity implements View.OnClickListener, SignUpContract.SignUpView {

    private TextView signUpButton;
    private TextView loginButton;

    private EditText emailField;
    private EditText passwordField;

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;

    private SignUpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up);

        // The presenter casts this view to Activity when it signs up, so the view passed here must
        // be an activity.
        presenter = new SignUpPresenter(this);

        initViews();
    }

    private void initViews() {

        signUpButton = findViewById(R.id.sign_up);
        loginButton = findViewById(R.id.login);

        signUpButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);

        emailLayout = findViewById(R.id.ti_email);
        passwordLayout = findViewById(R.id.ti_password);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:
                // Trimming means input of only spaces counts as empty and fails validation.
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();

                if(presenter.validateInput(email, password)) presenter.signUp(email, password);

                break;
            case R.id.login:
                goBack();
                break;
        }
    }

    @Override
    public void clearErrors() {
        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
    }

    /**
     * Type 1 marks the email field and type 2 the password field; any other value is ignored.
     */
    @Override
    public void showInputError(String error, int type) {
        switch (type) {
            case 1:
                emailField.requestFocus();
                emailLayout.setError(error);
                break;
            case 2:
                passwordField.requestFocus();
                passwordLayout.setError(error);
                break;
        }
    }

    /**
     * Returns to the previous screen through normal back handling.
     */
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showToast(String message, int type) {
        // type is a TastyToast style constant, such as TastyToast.ERROR from the presenter.
        TastyToast.makeText(getApplicationContext(), message, TastyToast.LENGTH_LONG, type);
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
    public void onSignUpSuccess() {
        // Closing the screen returns to whatever launched sign-up.
        hideProgressDialog();
        finish();
    }

}
