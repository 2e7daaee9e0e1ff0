package com.prirovia.accountmanager.firebase;

import com.google.firebase.database.e;
import com.google.firebase.database.g;

/**
 * Single shared holder of the database root. Each getter except getSuperAdminRef calls a(true) on
 * the node before returning it. Node paths are "Accounts/<projectId>", "Chats/<chatId>" and
 * "TransactionImages/<projectId>/<transactionId>".
 */
public class MyDatabaseRef {

    private static final String ACCOUNT_REF = "Accounts";
    private static final String TRANSACTION_REF = "Transaction";
    private static final String PROJECT_REF = "Projects";
    private static final String USER_REF = "Users";
    private static final String CHAT_REF = "Chats";
    private static final String CHAT_USER = "ChatUsers";
    private static final String TRANSACTION_IMAGE_REF = "TransactionImages";
    private static final String SHARED_PROJECT_REF = "SharedProject";
    private static final String SHARED_USER_REF = "SharedUser";
    private static final String SUPER_ADMIN = "SuperAdmin";

    private g database;

    private static MyDatabaseRef instance;

    /**
     * Private, so it runs only through getInstance. The a(true) call is made on g.a() before that
     * root is stored in database.
     */
    private MyDatabaseRef() {
        g.a().a(true);
        database = g.a();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MyDatabaseRef getInstance(){
        if(instance ==  null) {
            instance = new MyDatabaseRef();
        }
        return instance;
    }

    public e getUserRef() {
        e eRef = this.database.a(USER_REF);
        eRef.a(true);
        return eRef;
    }

    public e getProjectRef() {
        e eRef = this.database.a(PROJECT_REF);
        eRef.a(true);
        return eRef;
    }

    public e getAccountRef(String projectId) {
        e eRef = this.database.a(ACCOUNT_REF).a(projectId);
        eRef.a(true);
        return eRef;
    }

    public e getTransactionRef(String projectId) {
        e eRef = this.database.a(TRANSACTION_REF).a(projectId);
        eRef.a(true);
        return eRef;
    }

    public e getChatRef(String chatId) {
        e eRef = this.database.a(CHAT_REF).a(chatId);
        eRef.a(true);
        return eRef;
    }

    public e getChatUserRef(String chatId) {
        e eRef = this.database.a(CHAT_USER).a(chatId);
        eRef.a(true);
        return eRef;
    }

    public e getTransactionImageRef(String projectId, String transactionId) {
        e eRef = this.database.a(TRANSACTION_IMAGE_REF).a(projectId).a(transactionId);
        eRef.a(true);
        return eRef;
    }

    public e getSharedProjectRef(String projectId) {
        e eRef = this.database.a(SHARED_PROJECT_REF).a(projectId);
        eRef.a(true);
        return eRef;
    }

    public e getSharedUserRef(String userId) {
        e eRef = this.database.a(SHARED_USER_REF).a(userId);
        eRef.a(true);
        return eRef;
    }

    /**
     * Unlike the other getters, this one returns the node without calling a(true).
     */
    public e getSuperAdminRef() {
        return this.database.a(SUPER_ADMIN);
    }
}
