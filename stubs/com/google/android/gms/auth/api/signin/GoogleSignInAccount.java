/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount:
 * the signed-in Google account. The id token is issued by the stand-in SignInHubActivity as
 * "google:" + the account id; the Firebase Auth stand-in's GoogleAuthProvider turns it back into
 * the account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** Null unless the options asked for an id token. */
    public String getIdToken() {
        return idToken;
    }
}
