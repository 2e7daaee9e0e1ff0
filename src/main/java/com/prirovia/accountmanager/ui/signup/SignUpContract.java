/*
 * Declares the callbacks the sign-up presenter uses for field errors, toasts, progress and
 * success.
 */
package com.prirovia.accountmanager.ui.signup;

public interface SignUpContract {

    interface SignUpView {

        void clearErrors();
        void showInputError(String error, int type);
        void showToast(String message, int type);
        void showProgress();
        void hideProgress();
        void onSignUpSuccess();
    }
}
