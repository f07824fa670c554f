/* Stand-in for Firebase Auth's AuthCredential: the id token a provider hands to signInWithCredential. */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
