/*
 * Handles any button of a RedeemActivity dialog the same way, showing the interstitial ad only if
 * one is ready.
 */
package com.valrara.app;

import android.content.DialogInterface;

class RedeemDialogClickListener implements DialogInterface.OnClickListener {

    final RedeemActivity activity;

    RedeemDialogClickListener(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.interstitialAd.isReady()) {
            activity.interstitialAd.showAd();
        }

        // This runs whether or not an ad was shown, so paytmOption always ends up enabled.
        if (!activity.paytmOption.isEnabled()) {
            activity.paytmOption.setEnabled(true);
        }

    }

}
