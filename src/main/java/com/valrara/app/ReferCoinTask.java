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
        g.y.b_2 clientBuilder = new g.y().n();
        clientBuilder.d(60, TimeUnit.SECONDS);
        clientBuilder.f(60, TimeUnit.SECONDS);
        clientBuilder.e(60, TimeUnit.SECONDS);
        g.y client = clientBuilder.b();

        g.C body = g.C.c(g.w.d("application/json"),
                "{ \"userid\" : \"" + activity.user.V() + "\"}");

        g.B.a requestBuilder = new g.B.a();
        requestBuilder.i(activity.api() + "refercoin");
        requestBuilder.f("POST", body);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("Cookie", activity.cookie);
        g.B request = requestBuilder.b();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.a(request)).d().T();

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
            // IOException and JSONException are only logged. The user gets no message in those
            // cases.
            Exception error = e;
            System.out.println("error" + error.getMessage());
            error.printStackTrace();
        }
    }
}
