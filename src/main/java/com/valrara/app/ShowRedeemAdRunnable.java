/*
 * Runnable meant for the UI thread: it closes the redeem screen's progress dialog if it is
 * showing, then shows a non-cancelable alert with the given message. Pressing Ok makes the submit
 * button clickable again and shows the interstitial ad only if it reports ready, leaving the
 * activity open.
 */
package com.valrara.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class ShowRedeemAdRunnable implements Runnable {
    final RedeemPaytmActivity activity;
    final String message;

    ShowRedeemAdRunnable(RedeemPaytmActivity activity, String message) {
        this.activity=activity;
        this.message=message;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Non-cancelable, so Ok is the only way out, and Ok is what restores the submit button.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                activity.submitButton.setClickable(true);
                if(activity.interstitialAd.isReady()) {
                    activity.interstitialAd.showAd();
                }
            }
        });
        builder.show();
    }
}
