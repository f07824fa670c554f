/*
 * UI-side runnable that closes the home loading dialog if one exists and is showing. It then
 * builds an alert with the given message and an "Ok" button that shows the interstitial ad when it
 * is ready. Because it touches views, it belongs on the UI thread.
 */
package com.valrara.app;

import android.content.DialogInterface;

class AlertDialogTask implements Runnable {
    final String message;
    final HomeActivity activity;

    AlertDialogTask(HomeActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The null check lets this run even when no loading dialog has been assigned yet.
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // showAd() is called only when isReady() reports a loaded ad. Otherwise pressing
                // Ok skips the ad.
                if (activity.interstitialAd.isReady()) {
                    activity.interstitialAd.showAd();
                }
            }
        });
        builder.show();
    }
}
