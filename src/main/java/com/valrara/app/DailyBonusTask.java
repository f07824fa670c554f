/*
 * Posts the user's id to "dailybonus" with activity.cookie. It always shows the server's message
 * through HomeActivity.showMessage, whatever statuscode came back. Unlike the other home tasks, it
 * never closes the loading dialog and never chains another request.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class DailyBonusTask implements Runnable {
    final HomeActivity activity;

    DailyBonusTask(HomeActivity activity) {
        this.activity = activity;
    }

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
        requestBuilder.url(activity.api() + "dailybonus");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", activity.cookie);
        okhttp3.Request request = requestBuilder.build();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();

            JSONObject obj = new JSONObject(res);
            // The parsed number is discarded. The line still throws NumberFormatException on a
            // non-numeric code, which is not caught, and then the message below is never shown.
            Integer.parseInt(obj.getString("statuscode"));
            String message = obj.getString("message");

            // This is reached for success and failure alike, so the user sees the server's wording
            // in both cases.
            HomeActivity.showMessage(activity, message);
        } catch (IOException | JSONException e) {
            System.out.println("error" + e.getMessage());
            e.printStackTrace();
            HomeActivity.showMessage(activity, String.valueOf(e));
        }
    }
}
