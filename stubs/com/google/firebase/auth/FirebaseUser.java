// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not served here): one
// in-memory account of FirebaseAuth; its fields are live, so isEmailVerified always tells the
// account's present state. See FirebaseAuth for when the verification link counts as followed.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    final String password;
    volatile String displayName;
    volatile boolean emailVerified;
    volatile boolean verificationMailSent;
    volatile boolean turnedAwaySinceMail;

    FirebaseUser(String uid, String email, String displayName, String password) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> sendEmailVerification() {
        // Only a flag is set here; Firebase Auth sends a verification e-mail to the address.
        verificationMailSent = true;
        return Tasks.forResult(null);
    }
}
