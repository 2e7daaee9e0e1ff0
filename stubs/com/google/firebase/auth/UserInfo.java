// Stand-in for Firebase Auth's UserInfo: one sign-in provider of a FirebaseUser.
package com.google.firebase.auth;

public interface UserInfo {

    /**
     * Only the provider id, where Firebase's UserInfo also gives uid, email and display name.
     */
    String getProviderId();
}
