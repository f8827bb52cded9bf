// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth, not served here): the account
// that a sign-up or sign-in signed in.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
