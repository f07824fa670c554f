/*
 * Posts the user's id to "dailyreward" with activity.cookie, so a login must already have stored
 * that cookie. A 200 statuscode closes the loading dialog and starts ReferCoinTask on a new
 * thread. Any other code passes the server's message to HomeActivity.showMessage. Network and JSON
 * failures are only printed.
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
        g.y.b_2 clientBuilder = new g.y().n();
        clientBuilder.d(60, TimeUnit.SECONDS);
        clientBuilder.f(60, TimeUnit.SECONDS);
        clientBuilder.e(60, TimeUnit.SECONDS);
        g.y client = clientBuilder.b();

        g.C body = g.C.c(g.w.d("application/json"),
                "{ \"userid\" : \"" + activity.user.V() + "\"}");

        g.B.a requestBuilder = new g.B.a();
        requestBuilder.i(activity.api() + "dailyreward");
        requestBuilder.f("POST", body);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("Cookie", activity.cookie);
        g.B request = requestBuilder.b();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.a(request)).d().T();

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
            // The multi-catch variable is copied only to print its message before the stack trace.
            // A NumberFormatException from the parse above is not caught here.
            Exception error = e;
            System.out.println("error" + error.getMessage());
            error.printStackTrace();
        }
    }

    DailyRewardTask(HomeActivity activity) {
        this.activity = activity;
    }
}
