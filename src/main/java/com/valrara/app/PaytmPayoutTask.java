package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PaytmPayoutTask implements Runnable {
    final RedeemPaytmActivity activity;
    final String phoneNumber, amount, cookie;
    final int coins;

    PaytmPayoutTask(RedeemPaytmActivity redeemPaytm, String number, String amount, int coins, String c) {
        this.activity = redeemPaytm;
        this.phoneNumber = number;
        this.amount = amount;
        this.coins = coins;
        this.cookie = c;
    }

    public void run() {
        g.y client = new g.y().n().b();
        g.w mediaType = g.w.d("application/json");
        g.C body = g.C.c(mediaType, "{ \"orderid\":\"" + this.activity.orderId + "\" ," + "\"phonenumber\":" + JSONObject.quote(this.phoneNumber) + "," + "\"amount\" : \"" + this.amount + "\"," + "\"userid\":\"" + this.activity.user.V() + "\"," + "\"coins\":\"" + this.coins + "\"}");

        g.B.a builder = new g.B.a();
        builder.i(this.activity.api() + "paytmpayout");
        builder.f("POST", body);
        builder.a("Content-Type", "application/json");
        builder.a("Cookie", this.cookie);
        g.B request = builder.b();
        try {
            String response = FirebasePerfOkHttpClient.execute(client.a(request)).d().T();
            try {
                JSONObject payoutrequest = new JSONObject(response);
                String str = payoutrequest.getString("status");
                String msg = payoutrequest.getString("message");
                // DE_002: the payout is retried as an automatic request
                if (str.equals("DE_002")) {
                    new Thread(new PaytmAutoRequestTask(this.activity, this.amount, this.coins, this.phoneNumber, this.cookie)).start();
                } else {
                    this.activity.runOnUiThread(new ShowRedeemAdRunnable(this.activity, msg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
