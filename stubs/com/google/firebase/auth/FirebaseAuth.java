/*
 * Stand-in for Firebase Auth's FirebaseAuth. The one account is the Google account of the settings
 * google.account.uid / .email / .name / .photo; the Google sign-in stand-in gives it the id token
 * "google:" + uid, which signInWithCredential accepts. At first use that account is signed in when
 * google.account.uid is set and firebase.auth.signedIn is not "false".
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
        if (System.getProperty("google.account.uid") != null
                && !"false".equals(System.getProperty("firebase.auth.signedIn"))) {
            currentUser = account();
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = System.getProperty("google.account.uid");
        if (uid == null || !("google:" + uid).equals(credential.idToken)) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        currentUser = account();
        return Tasks.forResult(new AuthResult() {
        });
    }

    /** The uid a token from FirebaseUser.getIdToken belongs to, or null for an unknown token. */
    public static String uidForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    static String newToken(String uid) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        TOKENS.put(token.toString(), uid);
        return token.toString();
    }

    void signOutUser(FirebaseUser user) {
        FirebaseUser current = currentUser;
        if (current != null && current.getUid().equals(user.getUid())) {
            currentUser = null;
        }
    }

    private static FirebaseUser account() {
        return new FirebaseUser(System.getProperty("google.account.uid"), System.getProperty("google.account.email"),
                System.getProperty("google.account.name"), System.getProperty("google.account.photo"));
    }
}
