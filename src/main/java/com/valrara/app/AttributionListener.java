/*
 * Receives the outcome of an AppsFlyer request made for LoginActivity. Both callbacks log the
 * result, dismiss the activity's loading dialog, finish it and open InputreferActivity, so the
 * user moves on whether or not the event was sent.
 */
package com.valrara.app;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.attribution.AppsFlyerRequestListener;

class AttributionListener implements AppsFlyerRequestListener {

    final LoginActivity activity;

    AttributionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, @NonNull String errorDescription) {
        Log.d("TAG","Event failed to be sent:\n" +
                "Error code: " + errorCode + "\n"
                + "Error description: " + errorDescription);
        // The dialog is dismissed before finish so it is not left attached to a window that is
        // being destroyed.
        activity.loadingDialog.dismiss();
        activity.finish();
        activity.startActivity(new Intent(activity, InputreferActivity.class));
    }

    @Override
    public void onSuccess() {
        Log.d("TAG","Event sent successfully");
        activity.loadingDialog.dismiss();
        activity.finish();
        activity.startActivity(new Intent(activity, InputreferActivity.class));
    }
}
