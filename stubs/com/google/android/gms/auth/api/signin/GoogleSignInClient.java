/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient: the
 * sign-in Intent opens the stand-in account picker (internal.SignInHubActivity) with the options.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class)
                .putExtra("serverClientId", options.serverClientId);
    }

    /** No account is cached on this side, so there is nothing to forget. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
