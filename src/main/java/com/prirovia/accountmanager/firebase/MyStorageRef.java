/*
 * Hands out Firebase Storage references to the two top-level folders for uploads, taken from the
 * default FirebaseStorage instance on every call.
 */
package com.prirovia.accountmanager.firebase;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * Roots of the uploaded files: profile photos under "Users/<uid>", voucher images under
 * "Projects/<projectId>/<transactionId>/<index>".
 */
public class MyStorageRef {

    private static final String USER_REF = "Users";
    private static final String PROJECT_REF = "Projects";

    /**
     * Callers append the rest of the path, such as the uid, themselves.
     */
    public StorageReference getUserStoreRef() {
        return FirebaseStorage.getInstance().getReference().child(USER_REF);
    }

    public StorageReference getProjectStorageRef() {
        return FirebaseStorage.getInstance().getReference().child(PROJECT_REF);
    }
}
