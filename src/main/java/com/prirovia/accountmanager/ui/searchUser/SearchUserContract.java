/*
 * The callbacks the search-and-share presenter makes on its screen: an error on the email field, a
 * progress indicator around each database call, the search result either way, and the end of a
 * share.
 */
package com.prirovia.accountmanager.ui.searchUser;

import com.prirovia.accountmanager.model.User;

public interface SearchUserContract {

    interface SearchUserView {

        void clearErrors();
        /**
         * The error is shown on the email field.
         */
        void showInputError(String error);
        void showProgress();
        void hideProgress();
        void showUser(User user);
        void showNotFound();
        void onProjectShared();
    }
}
