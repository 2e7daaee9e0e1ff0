/*
 * Declares the callbacks that the shared-projects presenter uses to drive its screen: listing
 * projects shared with the user, showing an empty state or a message, and opening detail or user
 * screens.
 */
package com.prirovia.accountmanager.ui.main.home.sharedProject;

import com.google.firebase.database.Query;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.ProjectPermission;

public interface SharedProjectContract {

    interface SharedProjectView {

        void loadProjects(Query query);

        void handlePermissionAction(ProjectPermission permission, int action);

        void showEmptyState();

        void showMessage(String message);

        void onProjectLoaded(Project project);

        void openProjectDetail();

        void openSharedUsers();

    }
}
