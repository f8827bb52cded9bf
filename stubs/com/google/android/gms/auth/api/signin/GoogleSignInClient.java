// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In, not on
// these machines): its sign-in intent opens the account chooser; see GoogleSignIn for the result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
