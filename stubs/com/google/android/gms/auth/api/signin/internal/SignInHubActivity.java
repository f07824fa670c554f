/*
 * Stand-in for Google Play services' sign-in screen,
 * com.google.android.gms.auth.api.signin.internal.SignInHubActivity: it finishes at once. With the
 * setting google.account.uid set, the result is RESULT_OK and an Intent carrying that account
 * (settings google.account.email / name / photo), its e-mail only if asked for, and, if an id token
 * was asked for, the token "google:" + uid; otherwise RESULT_CANCELED. Register it in the manifest.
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
            Intent request = getIntent();
            Intent account = new Intent()
                    .putExtra("id", uid)
                    .putExtra("displayName", System.getProperty("google.account.name"))
                    .putExtra("photoUrl", System.getProperty("google.account.photo"));
            if (request.getBooleanExtra("requestEmail", false)) {
                account.putExtra("email", System.getProperty("google.account.email"));
            }
            if (request.getStringExtra("serverClientId") != null) {
                account.putExtra("idToken", "google:" + uid);
            }
            setResult(RESULT_OK, account);
        }
        finish();
    }
}
