// Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase Auth, not served here): turns
// the id token of a Google account (from the GoogleSignIn stand-in) into a credential; the access
// token is not used.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
