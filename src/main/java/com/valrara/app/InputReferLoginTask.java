/*
 * Runs the same token-for-cookie exchange as HomeLoginTask: it posts the ID token to "auth/login"
 * and keeps the name=value part of the first Set-Cookie value. Instead of storing the cookie on
 * the activity, it hands it straight to ReferCodeValidateTask on a new thread. run() blocks on the
 * network, so it runs off the main thread.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.List;

class InputReferLoginTask implements Runnable {
    final String idToken;
    final InputreferActivity activity;

    InputReferLoginTask(InputreferActivity activity, String idToken) {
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
            // "session=abc; Path=/; HttpOnly" gives "session=abc".
            String[] items = cookies.get(0).split(";");
            String cookie = items[0];

            // Validation starts only once a cookie has been obtained; a failed login is shown.
            new Thread(new ReferCodeValidateTask(activity, cookie)).start();
        } catch (IOException e) {
            e.printStackTrace();
            InputreferActivity.showFailure(activity, String.valueOf(e));
        }
    }
}
