/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn: makes the
 * client and reads the account out of the stand-in SignInHubActivity's result Intent (no Intent:
 * a failed task with ApiException status 12501, sign-in cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("idToken")));
    }
}
