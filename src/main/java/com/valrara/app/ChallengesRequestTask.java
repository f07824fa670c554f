/*
 * Posts the signed-in user's id as JSON to the "challenges" endpoint of the activity's API base
 * and parses the reply. The request carries the session cookie the caller passed in. run() blocks
 * until the server answers, so it is meant to be started on its own thread. Its only visible
 * result is a debug log when the reply's statuscode is 200.
 */
package com.valrara.app;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class ChallengesRequestTask implements Runnable {
    final String cookie;
    final ChallengesActivity activity;

    ChallengesRequestTask(ChallengesActivity activity, String cookie) {
        this.activity = activity;
        this.cookie = cookie;
    }

    @Override
    public void run() {
        g.y.b_2 clientBuilder = new g.y().n();
        clientBuilder.d(60, TimeUnit.SECONDS);
        clientBuilder.f(60, TimeUnit.SECONDS);
        clientBuilder.e(60, TimeUnit.SECONDS);
        g.y client = clientBuilder.b();

        g.C body = g.C.c(g.w.d("application/json"),
                "{ \"userid\" : \"" + activity.currentUser.V() + "\"}");

        g.B.a requestBuilder = new g.B.a();
        requestBuilder.i(activity.api() + "challenges");
        requestBuilder.f("POST", body);
        requestBuilder.a("Content-Type", "application/json");
        requestBuilder.a("Cookie", cookie);
        g.B request = requestBuilder.b();

        try {
            // The call waits for the full reply. An IOException from it lands in the catch below
            // and is only printed.
            String res = FirebasePerfOkHttpClient.execute(client.a(request)).d().T();

            JSONObject obj = new JSONObject(res);
            // statuscode is read from the JSON as a string and then parsed. A non-numeric value
            // throws NumberFormatException, which is not among the caught types.
            int statuscode = Integer.parseInt(obj.getString("statuscode"));
            // message is fetched only so that a reply without it throws JSONException. The value
            // itself is discarded.
            obj.getString("message");

            if (statuscode == 200) {
                Log.d("TAG", "run: success 200 code");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
