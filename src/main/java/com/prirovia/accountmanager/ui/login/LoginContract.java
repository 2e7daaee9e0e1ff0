/*
 * Contract between the log-in presenter and its screen: the presenter calls these methods and the
 * activity implements them.
 */
package com.prirovia.accountmanager.ui.login;

public interface LoginContract {

    interface LoginView {

        void clearErrors();
        /**
         * The type selects the field: 1 for email, 2 for password.
         */
        void showInputError(String error, int type);
        /**
         * Called in pairs around a sign-in: show before it starts, hide once it completes,
         * whatever the result.
         */
        void showProgress();
        void hideProgress();
        void onLoginSuccess();
        void onLoginFailed(String message);
    }
}
