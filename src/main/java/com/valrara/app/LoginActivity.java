/*
 * Signs the user in with Google and then with Firebase, and leads into the home screen. The button
 * starts the Google sign-in intent. onActivityResult turns the ID token into a Firebase credential
 * and hands completion to LoginCompleteListener while the loading dialog stays up. Static helpers
 * let listeners and worker tasks act on this activity: goToHome closes the dialog and opens
 * HomeActivity, logRegistrationEvent sends the AppsFlyer registration event, and startSessionLogin
 * moves to the home screen.
 */
package com.valrara.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sign-in screen: Google sign-in, then Firebase sign-in with the Google ID token. What follows is
 * decided by LoginCompleteListener and UserCheckListener.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * onActivityResult matches this request code to pick out the Google sign-in result.
     */
    static final int RC_SIGN_IN = 1;

    FirebaseAuth firebaseAuth;
    Dialog loadingDialog;
    GoogleSignInClient googleSignInClient;
    String androidId;
    String randomCode;
    private Button signInButton;

    static {
        // Loads the native library behind person() and api() before either is called.
        System.loadLibrary("api-keys");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        firebaseAuth = FirebaseAuth.getInstance();
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // This is a six-digit code from 100000 to 999999: nextInt(900000) yields 0 to 899999, and
        // 100000 is added to that.
        randomCode = String.valueOf(100000 + new Random().nextInt(900000));

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_dialog);
        // The window background is transparent, so only the dialog layout's own shape shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so the user cannot dismiss it while sign-in is still
        // running.
        loadingDialog.setCancelable(false);

        // requestIdToken makes the Google account carry an ID token, which the Firebase credential
        // is built from.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID")
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);

        signInButton = findViewById(R.id.signin);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes pass through untouched.
        if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent returns a task that has already completed, so
            // isSuccessful can be checked right away.
            Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (signInTask.isSuccessful()) {
                GoogleSignInAccount account = signInTask.getResult();
                loadingDialog.show();
                // The second argument is the access token, which is not needed when an ID token is
                // given.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                Task task = firebaseAuth.signInWithCredential(credential);
                // Passing this activity scopes the listener to its lifecycle, so the listener is
                // removed if the activity stops before the task completes.
                task.addOnCompleteListener(this, new LoginCompleteListener(this));
            } else {
                // A failed or cancelled Google sign-in shows the exception's text, for example an
                // ApiException with its status code.
                Toast.makeText(this, String.valueOf(signInTask.getException()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dismisses the dialog only if it is showing, then replaces this screen with HomeActivity; it
     * touches views, so callers run it on the main thread.
     */
    static void goToHome(LoginActivity activity) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    /**
     * Called from a worker thread; the event is sent from the main thread because
     * AttributionListener works on the dialog and starts the next screen.
     */
    static void logRegistrationEvent(final LoginActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> values = new HashMap<>();
                // getCurrentUser() is read when the event is sent, after the Firebase sign-in has
                // completed.
                values.put("uid", activity.firebaseAuth.getCurrentUser().getUid());
                // AttributionListener is given this activity so that it can continue the flow once
                // AppsFlyer answers.
                AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.COMPLETE_REGISTRATION, values, new AttributionListener(activity));
            }
        });
    }

    /**
     * Switches to the main thread before calling goToHome, because callers run on worker threads.
     */
    static void startSessionLogin(final LoginActivity activity, String cookie, FirebaseUser user) {
        // Statuscode 400: the uid already has a user record, so the session goes on as a returning user's.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goToHome(activity);
            }
        });
    }

    public native String person();

    /**
     * Returns the base URL to which request tasks append paths such as auth/login.
     */
    public native String api();
}
