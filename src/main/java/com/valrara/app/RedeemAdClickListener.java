/*
 * Dialog click handler for RedeemActivity that ignores which button was pressed. It shows the
 * interstitial ad when one is ready, then re-enables paytmOption if it is disabled.
 */
package com.valrara.app;

import android.content.DialogInterface;

class RedeemAdClickListener implements DialogInterface.OnClickListener {

    final RedeemActivity activity;

    RedeemAdClickListener(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (activity.interstitialAd.isReady()) {
            activity.interstitialAd.showAd();
        }

        if (!activity.paytmOption.isEnabled()) {
            activity.paytmOption.setEnabled(true);
        }

    }

}
