/*
 * Posts the ID token as JSON to the activity's auth/login endpoint and keeps the name=value part
 * of the first Set-Cookie header. It then passes that cookie, with the phone number, amount and
 * coins, to a PaytmPayoutTask on a new thread. Any IOException is printed and handed to the
 * activity on the UI thread through ShowRedeemAdRunnable with the exception's text, including the
 * one thrown when no cookie comes back.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Exchanges the ID token for a session cookie, then starts the Paytm payout request. run() blocks
 * on the network, so it runs off the main thread.
 */
class SessionLoginTask implements Runnable {
    /**
     * Set once by the constructor and only read in run(); idToken goes into both the JSON body and
     * the Cookie header.
     */
    final RedeemPaytmActivity activity;
    final String idToken;
    final int coins;
    final String amount;
    final String phoneNumber;

    SessionLoginTask(RedeemPaytmActivity activity, String idToken, int coins, String amount, String phoneNumber) {
        this.activity = activity;
        this.idToken = idToken;
        this.coins = coins;
        this.amount = amount;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{ \"idToken\" : \"" + idToken + "\"}");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(activity.api() + "auth/login");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", "session=" + idToken);
        Request request = requestBuilder.build();

        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // Headers are read before close(); the status code used in the error message below is
            // read from the closed response.
            List<String> cookies = response.headers("Set-Cookie");
            response.close();
            if (cookies.isEmpty()) {
                throw new IOException("No session cookie: HTTP " + response.code());
            }
            // Keeps only the text before the first semicolon, dropping cookie attributes:
            // "session=abc; Path=/" becomes "session=abc".
            String cookie = cookies.get(0).split(";")[0];
            // The payout runs on its own thread, and this task ends once that thread is started.
            new Thread(new PaytmPayoutTask(activity, phoneNumber, amount, coins, cookie)).start();
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowRedeemAdRunnable(activity, String.valueOf(e)));
        }
    }
}
