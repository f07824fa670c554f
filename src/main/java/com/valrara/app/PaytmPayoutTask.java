/*
 * Asks the server's paytmpayout endpoint to pay out the entered amount, then either chains into
 * PaytmAutoRequestTask or reports the reply's message. The JSON body carries the activity's
 * orderId, the phone number, amount, uid and coins, and the cookie goes in a header. On status
 * DE_002 it starts the follow-up task on a fresh thread with the same amount, coins, number and
 * cookie, and that task reports to the user. Every other status, and any parse or network failure,
 * posts ShowRedeemAdRunnable on the UI thread.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PaytmPayoutTask implements Runnable {
    final RedeemPaytmActivity activity;
    final String phoneNumber, amount, cookie;
    final int coins;

    PaytmPayoutTask(RedeemPaytmActivity redeemPaytm, String number, String amount, int coins, String cookie) {
        this.activity = redeemPaytm;
        this.phoneNumber = number;
        this.amount = amount;
        this.coins = coins;
        this.cookie = cookie;
    }

    public void run() {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient().newBuilder().build();
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json");
        // orderId is read from the activity when the request is built; in the shown code it is set
        // once, in RedeemPaytmActivity.onCreate. As in PaytmAutoRequestTask, only the phone number
        // is escaped with JSONObject.quote.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, "{ \"orderid\":\"" + this.activity.orderId + "\" ," + "\"phonenumber\":" + JSONObject.quote(this.phoneNumber) + "," + "\"amount\" : \"" + this.amount + "\"," + "\"userid\":\"" + this.activity.user.getUid() + "\"," + "\"coins\":\"" + this.coins + "\"}");

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(this.activity.api() + "paytmpayout");
        builder.method("POST", body);
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Cookie", this.cookie);
        okhttp3.Request request = builder.build();
        try {
            String response = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
            try {
                JSONObject payoutrequest = new JSONObject(response);
                // Unlike PaytmAutoRequestTask, this task branches on the string field status, not
                // on a numeric statuscode.
                String str = payoutrequest.getString("status");
                String msg = payoutrequest.getString("message");
                // DE_002: the payout is retried as an automatic request
                if (str.equals("DE_002")) {
                    // This branch posts nothing to the UI itself; the user sees only what the
                    // started PaytmAutoRequestTask posts.
                    new Thread(new PaytmAutoRequestTask(this.activity, this.amount, this.coins, this.phoneNumber, this.cookie)).start();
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
