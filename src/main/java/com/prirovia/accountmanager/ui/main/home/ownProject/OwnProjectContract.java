/*
 * Declares the callbacks that the own-projects presenter uses to drive its screen: showing the
 * owner's project list from a query, opening screens for a chosen project, and the steps of
 * confirming and reporting a delete.
 */
package com.prirovia.accountmanager.ui.main.home.ownProject;

import com.google.firebase.database.Query;
import com.prirovia.accountmanager.model.Project;

public interface OwnProjectContract {

    interface OwnProjectView {

        void loadProjects(Query query);

        void performAction(Project project, int action);

        void openSearchUser();

        void openSharedUsers();

        void confirmDelete(Project project);

        void showMessage(String message);

        void openProject(Project project);

        void showUpdateDialog(Project project);

        void requestDelete(Project project);
    }
}
