// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth is a sign-in service, not
// served here): accounts live in memory for the running process.
// - createUserWithEmailAndPassword makes an unverified account and signs it in; an address
//   already in use fails. signInWithEmailAndPassword fails on an unknown address or a wrong
//   password. sendPasswordResetEmail fails on an unknown address.
// - E-mail verification: sendEmailVerification sends the mail; the stand-in treats its link as
//   followed after the user has once been turned away: the first e-mail sign-in after the mail
//   still finds the address unverified (the app asks the user to verify), every later sign-in
//   finds it verified. An account that never got the mail stays unverified.
// - signInWithCredential takes GoogleAuthProvider.getCredential(idToken, null): the token's
//   "email" and "name" claims (see GoogleSignIn) sign that account in, creating it on first use;
//   a Google sign-in counts as verified.
// Results are Tasks that are already complete; auth-state listeners run on the main thread, once
// when added and after each sign-in and sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            // A plain Exception here; Firebase Auth fails with FirebaseAuthUserCollisionException.
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        // No password strength check here; Firebase Auth fails passwords shorter than six
        // characters with FirebaseAuthWeakPasswordException.
        FirebaseUser user = newAccount(email, null, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        if (user.verificationMailSent && !user.emailVerified) {
            if (user.turnedAwaySinceMail) user.emailVerified = true;
            else user.turnedAwaySinceMail = true;
        }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email;
        String name;
        try {
            // The token's signature and expiry go unchecked here, unlike Firebase Auth, which
            // verifies a Google id token before signing in.
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            email = claims.getString("email");
            name = claims.optString("name", null);
        } catch (Exception e) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        FirebaseUser user = accounts.get(key(email));
        if (user == null) user = newAccount(email, name, null);
        if (user.displayName == null) user.displayName = name;
        user.emailVerified = true;
        return signedIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private FirebaseUser newAccount(String email, String displayName, String password) {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        FirebaseUser user = new FirebaseUser(uid.toString(), email, displayName, password);
        accounts.put(key(email), user);
        return user;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    private void notifyListeners() {
        for (AuthStateListener l : listeners) {
            post(() -> {
                if (listeners.contains(l)) l.onAuthStateChanged(this);
            });
        }
    }

    /**
     * Addresses match regardless of case and surrounding spaces; a null address is accepted here,
     * whereas Firebase Auth throws IllegalArgumentException for a null or empty one.
     */
    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
