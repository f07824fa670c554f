/*
 * Runs on a worker thread: logs in to the backend with a Firebase ID token over HTTP, takes the
 * session cookie from the reply, and starts the redeem request that matches
 * RedeemGPActivity.googleGiftCard. That request runs on another new thread with the amount, coins,
 * email and cookie this runnable was built with.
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

class IdTokenLoginRunnable implements Runnable {
    final RedeemGPActivity activity;
    final String idToken;
    final int offerAmount;
    final int coins;
    final String email;

    /**
     * Coins comes before amount here, while the redeem requests below receive offerAmount before
     * coins.
     */
    IdTokenLoginRunnable(RedeemGPActivity redeemGPActivity,String idtoken, int coins, int amount, String email){
        this.activity = redeemGPActivity;
        this.idToken = idtoken;
        this.coins = coins;
        this.offerAmount = amount;
        this.email = email;

    }

    // Exchanges the ID token for a session cookie, then starts the matching redeem request.
    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient().newBuilder().build();

        String json = "{ \"idToken\" : \"" + idToken + "\"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder requestBuilder = new Request.Builder();
        // The URL is the native api() base with auth/login appended, so the base must end in a
        // slash.
        requestBuilder.url(activity.api() + "auth/login");
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", "session=" + idToken);

        Request request = requestBuilder.build();

        try {
            // FirebasePerfOkHttpClient.execute runs the call synchronously while recording it for
            // Performance Monitoring, which is why this code must stay off the main thread.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            List<String> cookies = response.headers("Set-Cookie");
            // The cookie list is read before close, and response.code() can still be read
            // afterward for the error text.
            response.close();
            if (cookies.isEmpty()) {
                // Throwing here sends a reply with no cookies through the same catch path as
                // network errors.
                throw new IOException("No session cookie: HTTP " + response.code());
            }
            // Keeps the first Set-Cookie header up to its first ';', e.g. "session=abc; Path=/"
            // gives "session=abc".
            String sessionCookie = cookies.get(0).split(";")[0];
            // A googleGiftCard of 0 sends GoogleRedeemRequest. Any other value sends
            // GiftCardManualRequestTask.
            if(activity.googleGiftCard == 0){
                new Thread(new GoogleRedeemRequest(activity, offerAmount, coins, email, sessionCookie)).start();
            }else{
                new Thread(new GiftCardManualRequestTask(activity, offerAmount, coins, email, sessionCookie)).start();
            }
        } catch (IOException e) {
            // No redeem request starts; the failure is shown.
            e.printStackTrace();
            RedeemGPActivity.showMessage(activity, String.valueOf(e));
        }
    }
}
