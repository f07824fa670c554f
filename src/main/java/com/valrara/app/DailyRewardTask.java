/*
 * Posts the user's id to "dailyreward" with activity.cookie, so a login must already have stored
 * that cookie. A 200 statuscode closes the loading dialog and starts ReferCoinTask on a new
 * thread. Any other code passes the server's message to HomeActivity.showMessage, and network
 * and JSON failures their error.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class DailyRewardTask implements Runnable {
    final HomeActivity activity;

    @Override
    public void run() {
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        okhttp3.OkHttpClient client = clientBuilder.build();

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "{ \"userid\" : \"" + activity.user.getUid() + "\"}");

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(activity.api() + "dailyreward");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", activity.cookie);
        okhttp3.Request request = requestBuilder.build();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();

            JSONObject obj = new JSONObject(res);
            // Both statuscode and message must be present in the reply. If either is missing,
            // JSONException skips all of the handling below.
            int statusCode = Integer.parseInt(obj.getString("statuscode"));
            String message = obj.getString("message");

            if (statusCode == 200) {
                if (activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                // The refer-coin request is chained only after a successful daily reward, so from
                // this path the two requests never overlap.
                new Thread(new ReferCoinTask(activity)).start();
            } else {
                HomeActivity.showMessage(activity, message);
            }
        } catch (IOException | JSONException e) {
            // The failure is shown as a message, which also closes the loading dialog.
            // A NumberFormatException from the parse above is not caught here.
            System.out.println("error" + e.getMessage());
            e.printStackTrace();
            HomeActivity.showMessage(activity, String.valueOf(e));
        }
    }

    DailyRewardTask(HomeActivity activity) {
        this.activity = activity;
    }
}
