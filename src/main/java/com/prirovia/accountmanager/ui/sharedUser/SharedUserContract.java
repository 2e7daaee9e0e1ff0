/*
 * Declares the callbacks through which the shared-user presenter reports loaded users and delete
 * outcomes.
 */
package com.prirovia.accountmanager.ui.sharedUser;

import com.prirovia.accountmanager.model.SharedUser;

public interface SharedUserContract {

    interface SharedUserView {

        void onSharedUserDeleted(int position);

        void onSharedUserDeleteFailed(int position);

        void onSharedUserAdded(SharedUser sharedUser);

    }
}
