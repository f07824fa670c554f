/*
 * Posts a gift-card redeem (amount, user id, coins and email) as JSON to the activity's API and
 * shows the reply's message field. The path comes from endpoint(), which subclasses override to
 * send the same body elsewhere. The call blocks on OkHttp, so run() has to execute off the main
 * thread. RedeemGPActivity.showMessage receives either the server text or the exception text.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a gift-card redeem after "googlerequest" accepted it and shows the server's message
 * through RedeemGPActivity.showMessage. run() blocks on the network, so it runs off the main thread.
 */
class GoogleRedeemConfirmTask implements Runnable {
    final RedeemGPActivity activity;
    final int amount;
    final int coins;
    final String email;
    final String cookie;

    GoogleRedeemConfirmTask(RedeemGPActivity activity, int amount, int coins, String email, String cookie) {
        this.activity = activity;
        this.amount = amount;
        this.coins = coins;
        this.email = email;
        this.cookie = cookie;
    }

    /**
     * This path is appended to activity.api(); GiftCardManualRequestTask returns its own value
     * here.
     */
    String endpoint() {
        return "googleconfirm";
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        // The numbers are sent as quoted strings, and only email goes through JSONObject.quote,
        // which escapes any quotes and backslashes in it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{ \"amount\" : \"" + amount + "\",\"userid\":\"" + activity.user.getUid() + "\",\"coins\":\"" + coins + "\",\"email\":" + JSONObject.quote(email) + "}");
        Request.Builder builder = new Request.Builder();
        builder.url(activity.api() + endpoint());
        builder.method("POST", body);
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Cookie", cookie);
        Request request = builder.build();
        try {
            // A reply that is not a JSON object, or that lacks message, throws JSONException, and
            // that exception's text is shown instead.
            String bodyString = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
            JSONObject data = new JSONObject(bodyString);
            RedeemGPActivity.showMessage(activity, data.getString("message"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // The user sees the exception's toString, which is its class name followed by its
            // message.
            RedeemGPActivity.showMessage(activity, String.valueOf(e));
        }
    }
}
