/*
 * Posts an ID token as JSON to the login endpoint, takes the session cookie from the reply and
 * passes it to a new thread running ChallengesRequestTask. Any IOException, including a reply with
 * no Set-Cookie header, is printed and then shown as a toast on the UI thread. run() blocks on the
 * network call, so it must be run off the main thread.
 */
package com.valrara.app;

import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class LoginRequestRunnable implements Runnable {
    final ChallengesActivity activity;
    final String idToken;

    public void run() {
        final OkHttpClient client = (new OkHttpClient().newBuilder()).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{ \"idToken\" : \"" + this.idToken + "\"}");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(activity.api() + "auth/login");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        // The same token is also sent as the session cookie value.
        requestBuilder.addHeader("Cookie", "session=" + this.idToken);
        Request request = requestBuilder.build();
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            response.close();
            // A reply without a Set-Cookie header is a failed login.
            if (response.headers("Set-Cookie").isEmpty()) {
                throw new IOException("No session cookie: HTTP " + response.code());
            }
            // Only the first Set-Cookie header is used.
            String resultingCookie = response.headers("Set-Cookie").get(0);
            // Keeps only the name=value part before the first semicolon; for example "session=abc;
            // Path=/; HttpOnly" gives "session=abc".
            String cookie = resultingCookie.split(";")[0];
            Thread thread = new Thread(new ChallengesRequestTask(this.activity, cookie));
            thread.start();
        } catch (final IOException e) {
            e.printStackTrace();
            // Toasts must be shown on the UI thread, so the error is posted there from this worker
            // thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, String.valueOf(e), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    LoginRequestRunnable(ChallengesActivity activity, String idToken) {
        this.activity = activity;
        this.idToken = idToken;
    }
}
