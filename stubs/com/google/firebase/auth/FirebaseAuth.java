// Stand-in for Firebase Auth's FirebaseAuth: email/password accounts kept in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    // Both keyed by the lower-cased email, as addresses are case-insensitive.
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** On success the new user is signed in, as with Firebase. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // The address's form is not checked, where Firebase rejects a badly formatted email.
        String key = email.toLowerCase(Locale.ROOT);
        if (users.containsKey(key)) {
            return failed("The email address is already in use by another account.");
        }
        if (password.length() < 6) {
            return failed("The given password is invalid. [ Password should be at least 6 characters ]");
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email);
        users.put(key, user);
        passwords.put(key, password);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (!users.containsKey(key)) {
            return failed("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (!passwords.get(key).equals(password)) {
            return failed("The password is invalid or the user does not have a password.");
        }
        return signIn(users.get(key));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // The result is null, where Firebase gives an AuthResult holding the signed-in user.
        source.setResult(null);
        return source.getTask();
    }

    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // A plain Exception, where Firebase fails with FirebaseAuthException subclasses such as
        // FirebaseAuthWeakPasswordException or FirebaseAuthUserCollisionException.
        source.setException(new Exception(message));
        return source.getTask();
    }
}
