/*
 * Callbacks AddProjectPresenter uses to drive the project form: progress, messages, per-field
 * errors and prefilling an existing project.
 */
package com.prirovia.accountmanager.ui.main.home.project;

import com.prirovia.accountmanager.model.Project;

public interface AddProjectContract {

    interface AddProjectView {
        void showProgress();

        void hideProgress();

        void showMessage(String message);

        void clearErrors();

        void showError(String error, int field);

        void fillForm(Project project);
    }
}
