package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PaytmAutoRequestTask implements Runnable {
    final RedeemPaytmActivity activity;
    final String amount, paytmNumber, cookie;
    final int coins;

    PaytmAutoRequestTask(RedeemPaytmActivity redeemPaytm, String amount, int coins, String paytmNumber, String c) {
        this.activity = redeemPaytm;
        this.amount = amount;
        this.coins = coins;
        this.paytmNumber = paytmNumber;
        this.cookie = c;
    }

    public void run() {
        g.y client = new g.y().n().b();
        g.w mediaType = g.w.d("application/json");
        g.C body = g.C.c(mediaType, "{ \"amount\" : \"" + this.amount + "\"," + "\"userid\":\"" + this.activity.user.V() + "\"," + "\"coins\":\"" + this.coins + "\"," + "\"paytm\":" + JSONObject.quote(this.paytmNumber) + "," + "\"email\":\"" + this.activity.user.H() + "\"}");
        g.B.a builder = new g.B.a();
        builder.i(this.activity.api() + "paytmautorequest");
        builder.f("POST", body);
        builder.a("Content-Type", "application/json");
        builder.a("Cookie", this.cookie);
        g.B request = builder.b();
        try {
            String response = FirebasePerfOkHttpClient.execute(client.a(request)).d().T();
            try {
                JSONObject payoutrequest = new JSONObject(response);
                int statuscode = Integer.parseInt(payoutrequest.getString("statuscode"));
                String msg = payoutrequest.getString("message");
                if (statuscode == 200) {
                    this.activity.runOnUiThread(new ShowRedeemMessageRunnable(this.activity, msg));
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
