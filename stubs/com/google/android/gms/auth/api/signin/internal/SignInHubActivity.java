/*
 * Stand-in for Google Play services' sign-in screen,
 * com.google.android.gms.auth.api.signin.internal.SignInHubActivity: it finishes at once. With the
 * setting google.account.uid set, the result is RESULT_OK and an Intent carrying that account's id
 * token "google:" + uid, if an id token was asked for; otherwise RESULT_CANCELED. Register it in the
 * manifest.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = System.getProperty("google.account.uid");
        if (uid == null || uid.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent account = new Intent();
            if (getIntent().getStringExtra("serverClientId") != null) {
                account.putExtra("idToken", "google:" + uid);
            }
            setResult(RESULT_OK, account);
        }
        finish();
    }
}
