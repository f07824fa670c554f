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
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        okhttp3.OkHttpClient client = clientBuilder.build();

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "{ \"userid\" : \"" + activity.currentUser.getUid() + "\"}");

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(activity.api() + "challenges");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", cookie);
        okhttp3.Request request = requestBuilder.build();

        try {
            // The call waits for the full reply. An IOException from it lands in the catch below
            // and is only printed.
            String res = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();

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
