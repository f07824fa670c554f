/*
 * Performs the backend login for LoginActivity with a blocking GET to api()+"login/", putting the
 * device id, random code and current Firebase user's uid and email in the path and the cookie in a
 * header. The reply's "statuscode" field picks the next step. 200 logs a registration event, 401
 * deletes and signs out the user behind a blocking dialog, and 400 hands off to a session login.
 * Because execute blocks, run must execute off the main thread, and all UI work is posted back
 * through runOnUiThread.
 */
package com.valrara.app;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestTask implements Runnable {

    final LoginActivity activity;
    final String cookie;
    final FirebaseUser user;

    LoginRequestTask(LoginActivity activity, String cookie, FirebaseUser user) {
        this.activity = activity;
        this.cookie = cookie;
        this.user = user;
    }

    @Override
    public void run() {

        OkHttpClient client = new OkHttpClient().newBuilder().build();

        // Path segments are joined in a fixed order. The uid and email come from FirebaseAuth's
        // current user rather than the user field, so a signed-in user must exist or this line
        // throws.
        Request request = new Request.Builder()
                .url(activity.api()+"login/"+activity.androidId+"/"+activity.randomCode+"/"+FirebaseAuth.getInstance().getCurrentUser().getUid()+"/"+FirebaseAuth.getInstance().getCurrentUser().getEmail())
                .method("GET",null)
                .addHeader("Content-Type", "application/json")
                .addHeader("Cookie", cookie)
                .build();

        try {

            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // A response body can be read only once, so its text is kept here for JSON parsing.
            String responseString = response.body().string();

            JSONObject jsonObject = new JSONObject(responseString);
            // statuscode arrives as a string, so "401" parses to 401. A non-numeric value throws
            // NumberFormatException, which the catch below does not cover.
            int statuscode = Integer.parseInt(jsonObject.getString("statuscode"));

            // Codes other than 200, 401 and 400 take no branch here.
            if (statuscode == 200) {

                LoginActivity.logRegistrationEvent(activity);

            }

            else if (statuscode == 401) {

                // Device is bound to another account: sign out and tell the user
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        final FirebaseUser user = activity.firebaseAuth.getCurrentUser();
                        user.delete();
                        activity.firebaseAuth.signOut();
                        activity.googleSignInClient.signOut();

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setMessage("This device is already registered with other account!");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.recreate();
                                activity.finish();
                            }
                        });
                        builder.show();

                    }
                });

            }

            else if (statuscode == 400) {

                // Reuses the same cookie and the user field for the session login.
                LoginActivity.startSessionLogin(activity,cookie,user);

            }

        } catch (final IOException | JSONException e) {
            // I/O and JSON errors close the loading dialog and are shown in a toast.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, String.valueOf(e), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
