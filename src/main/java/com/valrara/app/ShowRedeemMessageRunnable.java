/*
 * Runnable meant for the UI thread: it closes the redeem screen's progress dialog if it is showing
 * and then shows a non-cancelable alert with the given message. Ok re-enables the submit button
 * and finishes the activity, which is the only difference from ShowRedeemAdRunnable.
 */
package com.valrara.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class ShowRedeemMessageRunnable implements Runnable {
    final RedeemPaytmActivity activity;
    final String message;

    ShowRedeemMessageRunnable(RedeemPaytmActivity activity, String message) {
        this.activity=activity;
        this.message=message;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                activity.submitButton.setClickable(true);
                activity.finish();
            }
        });
        builder.show();
    }
}
