// Stand-in for Firebase Auth's FirebaseUser: an email/password account of FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** Index 0 is this user ("firebase"), index 1 the email/password sign-in ("password"). */
    public List<? extends UserInfo> getProviderData() {
        return Arrays.<UserInfo>asList(this, () -> "password");
    }

    /** No mail is sent; the task just succeeds. */
    public Task<Void> sendEmailVerification() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
