/* Stand-in for Firebase Auth's GetTokenResult: an id token handed out by FirebaseUser.getIdToken. */
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
