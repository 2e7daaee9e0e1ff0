/*
 * Reacts to a refreshed Firebase registration token by reading the new token, logging it and
 * writing it under the signed-in user's node in the database. Only saveToken writes to the
 * database, and only when a user is signed in. If nobody is signed in, this service stores the
 * token nowhere.
 */
package com.prirovia.accountmanager.service;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        saveToken(refreshedToken);
    }

    private void saveToken(String token) {
        Log.d("TTTTTT","Called Out Side");
        // The user's uid is the key of the database node, so the token cannot be placed without a
        // signed-in user.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            Log.d("TTTTTT","Called In Side");
            // Store the token under the signed-in user's "token" child
            MyDatabaseRef.getInstance().getUserRef().child(user.getUid()).child("token").setValue(token);
        }
    }
}
