/*
 * The screen calls ProfilePresenter makes: numbered field errors, user display, progress, errors,
 * the photo step and opening the cropper.
 */
package com.prirovia.accountmanager.ui.main.profile;

import com.prirovia.accountmanager.model.User;

public interface ProfileContract {

    interface ProfileView {
        void clearErrors();

        void showFieldError(int field, String error);

        void showUser(User user);

        void onUserUpdated(String photoUri);

        void showProgress();

        void showError(String message);

        void savePhoto();

        void openCropper();
    }
}
