/*
 * Trades an ID token for a session cookie and starts the home data load. It posts the token to
 * "auth/login" and keeps the name=value part of the first Set-Cookie value in activity.cookie.
 * Then it calls HomeActivity.loadPersonData; a failed login is shown as a message. run() blocks
 * on the network, so it belongs on a background thread.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.List;

class HomeLoginTask implements Runnable {
    final String idToken;
    final HomeActivity activity;

    HomeLoginTask(HomeActivity activity, String idToken) {
        this.activity = activity;
        this.idToken = idToken;
    }

    @Override
    public void run() {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient().newBuilder().build();

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "{ \"idToken\" : \"" + idToken + "\"}");

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(activity.api() + "auth/login");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", "session=" + idToken);
        okhttp3.Request request = requestBuilder.build();

        try {
            okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            List<String> cookies = response.headers("Set-Cookie");
            response.close();
            if (cookies.isEmpty()) {
                throw new IOException("No session cookie: HTTP " + response.code());
            }
            // Splitting on ';' drops the cookie attributes: "session=abc; Path=/; HttpOnly" leaves
            // "session=abc".
            String[] items = cookies.get(0).split(";");
            activity.cookie = items[0];
            // This runs only after the cookie is stored, so anything it starts can read
            // activity.cookie.
            HomeActivity.loadPersonData(activity);
        } catch (IOException e) {
            e.printStackTrace();
            HomeActivity.showMessage(activity, String.valueOf(e));
        }
    }
}
