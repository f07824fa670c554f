/*
 * Sends one redeem request as a JSON POST to the server's paytmautorequest endpoint and reports
 * the outcome on the activity's UI thread. It reads the user's uid and email and the base URL from
 * RedeemPaytmActivity, and it sends the cookie passed in as a header. A statuscode of 200 in the
 * reply posts ShowRedeemMessageRunnable with the server message. Any other status, an unparsable
 * reply or an IOException posts ShowRedeemAdRunnable instead, with the message or the exception
 * text.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PaytmPayoutTask starts this on a new Thread, and run() blocks on the HTTP call, so it cannot run
 * on the main thread, where Android rejects network calls.
 */
class PaytmAutoRequestTask implements Runnable {
    final RedeemPaytmActivity activity;
    final String amount, paytmNumber, cookie;
    final int coins;

    PaytmAutoRequestTask(RedeemPaytmActivity redeemPaytm, String amount, int coins, String paytmNumber, String cookie) {
        this.activity = redeemPaytm;
        this.amount = amount;
        this.coins = coins;
        this.paytmNumber = paytmNumber;
        this.cookie = cookie;
    }

    public void run() {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient().newBuilder().build();
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json");
        // Only the phone number goes through JSONObject.quote, which adds the surrounding quotes
        // and escapes it. The other values sit between literal quotes, so coins is sent as a JSON
        // string: 500 becomes "500".
        okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, "{ \"amount\" : \"" + this.amount + "\"," + "\"userid\":\"" + this.activity.user.getUid() + "\"," + "\"coins\":\"" + this.coins + "\"," + "\"paytm\":" + JSONObject.quote(this.paytmNumber) + "," + "\"email\":\"" + this.activity.user.getEmail() + "\"}");
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(this.activity.api() + "paytmautorequest");
        builder.method("POST", body);
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Cookie", this.cookie);
        okhttp3.Request request = builder.build();
        try {
            // execute is synchronous, and the whole body is read into a string before it is
            // parsed.
            String response = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
            try {
                JSONObject payoutrequest = new JSONObject(response);
                // getString throws JSONException when statuscode or message is missing, which
                // sends control to the catch below and shows the exception text.
                int statuscode = Integer.parseInt(payoutrequest.getString("statuscode"));
                String msg = payoutrequest.getString("message");
                if (statuscode == 200) {
                    this.activity.runOnUiThread(new ShowRedeemMessageRunnable(this.activity, msg));
                } else {
                    this.activity.runOnUiThread(new ShowRedeemAdRunnable(this.activity, msg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new ShowRedeemAdRunnable(this.activity, String.valueOf(e)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new ShowRedeemAdRunnable(this.activity, String.valueOf(e)));
        }
    }
}
