/*
 * Checks the refer code typed on the referral screen by sending GET "newreferapi/<code>" with the
 * session cookie and reading statuscode from the JSON reply. A 200 hands off to
 * InputreferActivity.proceedToHome. A 400 closes the loading dialog on the UI thread and shows a
 * "wrong Referral code" alert. That alert's Ok button re-enables the submit button. Any other
 * code shows the server's message, and a network or JSON failure its error, the same way.
 */
package com.valrara.app;

import android.content.DialogInterface;
import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ReferCodeValidateTask implements Runnable {
    final String cookie;
    final InputreferActivity activity;

    ReferCodeValidateTask(InputreferActivity activity, String cookie) {
        this.activity = activity;
        this.cookie = cookie;
    }

    @Override
    public void run() {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient().newBuilder().build();

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        // the typed code is encoded so it stays a single path segment
        requestBuilder.url(activity.api() + "newreferapi/" + Uri.encode(activity.referCodeInput.getText().toString()));
        // No body is sent with the GET, even though the Content-Type header is still added.
        requestBuilder.method("GET", null);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cookie", cookie);
        okhttp3.Request request = requestBuilder.build();

        try {
            String res = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
            JSONObject obj = new JSONObject(res);
            int statuscode = Integer.parseInt(obj.getString("statuscode"));
            if (statuscode == 200) {
                InputreferActivity.proceedToHome(activity);
            } else if (statuscode == 400) {
                // run() executes on a worker thread, so the dialog and alert work is posted to the
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("You have enter the wrong Referral code!");
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both clickable and enabled are restored, so the user can submit
                                // a corrected code after closing the alert.
                                activity.submitButton.setClickable(true);
                                activity.submitButton.setEnabled(true);
                            }
                        });
                        alertDialog.show();
                    }
                });
            } else {
                InputreferActivity.showFailure(activity, obj.getString("message"));
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            InputreferActivity.showFailure(activity, String.valueOf(e));
        }
    }
}
