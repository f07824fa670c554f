/*
 * Last request in the home chain, started by HomeCheckListener or by DailyRewardTask. It posts the
 * user's id to "refercoin" with activity.cookie. A 200 statuscode only closes the loading dialog
 * if it is still showing. Any other code passes the server's message to HomeActivity.showMessage.
 * It blocks on the network, so it runs on its own thread.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class ReferCoinTask implements Runnable {
    final HomeActivity activity;

    ReferCoinTask(HomeActivity activity) {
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
        requestBuilder.url(activity.api() + "refercoin");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", activity.cookie);
        okhttp3.Request request = requestBuilder.build();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();

            JSONObject obj = new JSONObject(res);
            int statusCode = Integer.parseInt(obj.getString("statuscode"));
            String message = obj.getString("message");

            // The isShowing guard matters because HomeCheckListener may already have closed the
            // dialog before starting this task.
            if (statusCode == 200) {
                if (activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
            } else {
                HomeActivity.showMessage(activity, message);
            }
        } catch (IOException | JSONException e) {
            // IOException and JSONException are shown as a message.
            System.out.println("error" + e.getMessage());
            e.printStackTrace();
            HomeActivity.showMessage(activity, String.valueOf(e));
        }
    }
}
