/*
 * Declares the callback a presenter uses to fill in and drive the home screen.
 */
package com.prirovia.accountmanager.ui.main.home;

import com.prirovia.accountmanager.model.User;

public interface HomeContract {

    interface HomeView {
        void showAddProjectDialog();

        void showUserInfo(User user);
    }
}
