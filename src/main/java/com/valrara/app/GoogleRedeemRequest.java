/*
 * Posts a redeem request as a JSON body to the endpoint formed by appending googlerequest to the
 * activity's api() value, sending the stored cookie as a header. It then reads statuscode and
 * message from the reply to decide whether to pass on to the confirm step. The constructor values
 * are kept in final fields, and amount, coins, email and cookie are handed unchanged to
 * GoogleRedeemConfirmTask.
 */
package com.valrara.app;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one redeem request and must run off the main thread because the call blocks. A statuscode
 * of 200 starts GoogleRedeemConfirmTask; any other code shows the server message. IO and JSON
 * errors show their error the same way.
 */
class GoogleRedeemRequest implements Runnable {
    final RedeemGPActivity redeemActivity;
    final int amount;
    final int coins;
    final String email;
    final String cookie;

    @Override
    public void run() {
        // A new client with 40-second connect, write and read timeouts is built on each run.
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(40L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(40L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(40L, TimeUnit.SECONDS);
        OkHttpClient client =clientBuilder.build();
        MediaType JSON = MediaType.parse("application/json");
        // amount and coins are sent as quoted strings. The email field is sent under the paytm key
        // and the signed-in account email under email. Both pass through JSONObject.quote, so
        // quotes or backslashes in them stay valid JSON.
        RequestBody body = RequestBody.create(JSON, "{ \"amount\" : \"" + amount +"\",\"userid\":\""+redeemActivity.user.getUid() + "\",\"coins\":\"" + coins + "\",\"paytm\":" + JSONObject.quote(email) + ",\"email\":"+JSONObject.quote(redeemActivity.user.getEmail())+"}");
        Request.Builder builder = new Request.Builder();
        builder.url(redeemActivity.api()+"googlerequest");
        builder.method("POST", body);
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Cookie", cookie);
        Request request =builder.build();
            try {
                String bodyString = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
                JSONObject data=new JSONObject(bodyString);
                // statuscode is read as a string, for example "200", and parsed to an int. If the
                // key is missing, getString throws JSONException, which lands in the catch below.
                int status = Integer.parseInt(data.getString("statuscode"));
                String message=data.getString("message");
                if(status==200){
                    new Thread(new GoogleRedeemConfirmTask(redeemActivity,amount,coins,email,cookie)).start();
                }
                else {
                    RedeemGPActivity.showMessage(redeemActivity,message);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                RedeemGPActivity.showMessage(redeemActivity, String.valueOf(e));
            }
    }

    GoogleRedeemRequest( RedeemGPActivity activity,int amount, int coins, String email,String cookie) {
        this.redeemActivity=activity;
        this.amount = amount;
        this.coins = coins;
        this.email = email;
        this.cookie = cookie;
    }
}
