package com.valrara.app;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a gift-card redeem message on the main thread. It clears the progress dialog first; Ok
 * makes the submit button clickable again.
 */
class ErrorDialogTask implements Runnable {
    final RedeemGPActivity activity;
    final String message;

    ErrorDialogTask(RedeemGPActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new GiftCardDialogListener(activity));
        builder.show();
    }
}
