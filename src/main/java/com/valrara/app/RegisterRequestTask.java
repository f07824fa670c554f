/*
 * Exchanges a Firebase ID token for a server session cookie and continues the login with that
 * cookie. run() posts the token to auth/login, takes the first Set-Cookie header, keeps only its
 * name=value part and starts LoginRequestTask on a new thread. On a network error or a missing
 * cookie, it closes the loading dialog on the main thread and stops.
 */
package com.valrara.app;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Trades the new user's ID token for a session cookie, as HomeLoginTask does, then starts
 * LoginRequestTask with that cookie. run() blocks on the network, so it runs off the main thread.
 */
class RegisterRequestTask implements Runnable {
    final LoginActivity activity;
    final String idToken;
    final FirebaseUser user;

    RegisterRequestTask(LoginActivity activity, String idToken, FirebaseUser user) {
        this.activity = activity;
        this.idToken = idToken;
        this.user = user;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient().newBuilder().build();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{ \"idToken\" : \"" + idToken + "\"}");

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(activity.api() + "auth/login");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", "session=" + idToken);
        Request request = requestBuilder.build();

        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // The headers are read before close(); closing releases the connection, and the body
            // is not needed.
            List<String> cookies = response.headers("Set-Cookie");
            response.close();
            if (cookies.isEmpty()) {
                // response.code() stays available after close, so the message names the status,
                // for example "HTTP 401".
                throw new IOException("No session cookie: HTTP " + response.code());
            }
            // Attributes after the first ';' are dropped: for example, "session=abc; Path=/;
            // HttpOnly" becomes "session=abc".
            String cookie = cookies.get(0).split(";")[0];
            // LoginRequestTask runs on its own new thread, and this task ends right after starting
            // it.
            new Thread(new LoginRequestTask(activity, cookie, user)).start();
        } catch (IOException e) {
            // Dismissing a dialog touches views, so it is posted to the main thread instead of
            // being done on this worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                }
            });
            e.printStackTrace();
        }
    }
}
