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
        g.y.b_2 clientBuilder = new g.y().n();
        clientBuilder.d(60, TimeUnit.SECONDS);
        clientBuilder.f(60, TimeUnit.SECONDS);
        clientBuilder.e(60, TimeUnit.SECONDS);
        g.y client = clientBuilder.b();

        g.C body = g.C.c(g.w.d("application/json"),
                "{ \"userid\" : \"" + activity.user.V() + "\"}");

        g.B.a requestBuilder = new g.B.a();
        requestBuilder.i(activity.api() + "dailybonus");
        requestBuilder.f("POST", body);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("Cookie", activity.cookie);
        g.B request = requestBuilder.b();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.a(request)).d().T();

            JSONObject obj = new JSONObject(res);
            // The parsed number is discarded. The line still throws NumberFormatException on a
            // non-numeric code, which is not caught, and then the message below is never shown.
            Integer.parseInt(obj.getString("statuscode"));
            String message = obj.getString("message");

            // This is reached for success and failure alike, so the user sees the server's wording
            // in both cases.
            HomeActivity.showMessage(activity, message);
        } catch (IOException | JSONException e) {
            Exception error = e;
            System.out.println("error" + error.getMessage());
            error.printStackTrace();
        }
    }
}
