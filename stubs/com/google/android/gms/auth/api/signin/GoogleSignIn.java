// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In; its account
// chooser belongs to Google Play services, which these machines lack).
// The chooser is the client's signInIntent (action com.google.android.gms.auth.GOOGLE_SIGN_IN,
// which nothing here answers). Whoever plays the chooser, a test for instance, hands back a result
// Intent with these String extras:
//   "email"        the chosen account's address (required),
//   "displayName"  its name (optional),
//   "idToken"      its id token (optional; when absent one is made from the email and name).
// getSignedInAccountFromIntent reads them; with no result or no "email" it fails with
// ApiException(Status 12501, "Sign in cancelled"). The id token is an unsigned JWT whose payload
// carries the claims "email" and "name", which the FirebaseAuth stand-in reads.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    /**
     * Context and options are ignored and every call makes a new client, whereas Google Sign-In
     * builds its client from both.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        String name = data.getStringExtra("displayName");
        String idToken = data.getStringExtra("idToken");
        return Tasks.forResult(new GoogleSignInAccount(email, name, idToken != null ? idToken : idToken(email, name)));
    }

    private static String idToken(String email, String name) {
        try {
            JSONObject claims = new JSONObject().put("email", email);
            if (name != null) claims.put("name", name);
            // Only email and name claims are set; a Google id token also carries issuer, audience,
            // subject and expiry claims.
            return encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
