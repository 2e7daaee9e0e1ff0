/*
 * Builds Firebase Realtime Database references for the app's top-level nodes from one lazily
 * created shared object. getInstance creates that object on the first call, and its constructor
 * turns on disk persistence before keeping the root. Each getter then joins a fixed top-level name
 * with any child ids into a new DatabaseReference for the caller. TransactionHolder, for example,
 * reads account names through getAccountRef.
 */
package com.prirovia.accountmanager.firebase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Single shared holder of the database root. Each getter except getSuperAdminRef calls keepSynced(true) on
 * the node before returning it. Node paths are "Accounts/<projectId>", "Chats/<chatId>" and
 * "TransactionImages/<projectId>/<transactionId>".
 */
public class MyDatabaseRef {

    /**
     * Top-level node names that every getter starts from; changing a value points all callers of
     * that getter at a different node.
     */
    private static final String ACCOUNT_REF = "Accounts";
    /**
     * Singular "Transaction", unlike the plural names beside it, so getTransactionRef("p1")
     * resolves to Transaction/p1.
     */
    private static final String TRANSACTION_REF = "Transaction";
    private static final String PROJECT_REF = "Projects";
    private static final String USER_REF = "Users";
    private static final String CHAT_REF = "Chats";
    private static final String CHAT_USER = "ChatUsers";
    private static final String TRANSACTION_IMAGE_REF = "TransactionImages";
    private static final String SHARED_PROJECT_REF = "SharedProject";
    private static final String SHARED_USER_REF = "SharedUser";
    private static final String SUPER_ADMIN = "SuperAdmin";

    /**
     * Root handle that is kept only after persistence has been enabled; every getter resolves its
     * path from it.
     */
    private FirebaseDatabase database;

    /**
     * Null until the first getInstance call, which stores the one object later calls return.
     */
    private static MyDatabaseRef instance;

    /**
     * Private, so it runs only through getInstance. setPersistenceEnabled(true) is called before that
     * root is stored in database.
     */
    private MyDatabaseRef() {
        // Firebase rejects setPersistenceEnabled once the database instance has been used in any
        // other way, so this call has to come before any getReference.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        database = FirebaseDatabase.getInstance();
    }

    public static MyDatabaseRef getInstance(){
        // Later calls skip construction and reuse the stored object, so setPersistenceEnabled is
        // not called again.
        if(instance ==  null) {
            instance = new MyDatabaseRef();
        }
        return instance;
    }

    public DatabaseReference getUserRef() {
        DatabaseReference ref = this.database.getReference(USER_REF);
        // keepSynced(true) keeps the local copy of this node up to date even with no listener
        // attached, so reads can be answered from the cache while offline.
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getProjectRef() {
        DatabaseReference ref = this.database.getReference(PROJECT_REF);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getAccountRef(String projectId) {
        // Accounts are scoped per project; TransactionHolder reads
        // Accounts/<projectId>/<accountId>/account_name below this node.
        DatabaseReference ref = this.database.getReference(ACCOUNT_REF).child(projectId);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getTransactionRef(String projectId) {
        DatabaseReference ref = this.database.getReference(TRANSACTION_REF).child(projectId);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getChatRef(String chatId) {
        DatabaseReference ref = this.database.getReference(CHAT_REF).child(chatId);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getChatUserRef(String chatId) {
        DatabaseReference ref = this.database.getReference(CHAT_USER).child(chatId);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getTransactionImageRef(String projectId, String transactionId) {
        // Two levels deep, so the same transaction id under two projects maps to two separate
        // nodes, e.g. TransactionImages/p1/t9 and TransactionImages/p2/t9.
        DatabaseReference ref = this.database.getReference(TRANSACTION_IMAGE_REF).child(projectId).child(transactionId);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getSharedProjectRef(String projectId) {
        DatabaseReference ref = this.database.getReference(SHARED_PROJECT_REF).child(projectId);
        ref.keepSynced(true);
        return ref;
    }

    public DatabaseReference getSharedUserRef(String userId) {
        // Keyed by user id, whereas getSharedProjectRef is keyed by project id.
        DatabaseReference ref = this.database.getReference(SHARED_USER_REF).child(userId);
        ref.keepSynced(true);
        return ref;
    }

    /**
     * Unlike the other getters, this one returns the node without calling keepSynced(true).
     */
    public DatabaseReference getSuperAdminRef() {
        return this.database.getReference(SUPER_ADMIN);
    }
}
