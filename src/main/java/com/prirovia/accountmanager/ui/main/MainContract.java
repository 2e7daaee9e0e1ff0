/*
 * The calls MainPresenter makes on its screen: login checking, navigation to login, project, chat
 * or home, and messages.
 */
package com.prirovia.accountmanager.ui.main;

import com.prirovia.accountmanager.model.Project;

public interface MainContract {
    interface MainView {
        void checkLogin();
        void openLogin();
        void openProject(Project project);
        void openChat(Project project);
        void showHome();
        void showMessage(String message);
    }
}
