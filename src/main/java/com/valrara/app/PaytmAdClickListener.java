package com.valrara.app;

import android.content.DialogInterface;

/**
 * Makes the Paytm submit button clickable again and shows the interstitial when it is loaded.
 */
class PaytmAdClickListener implements DialogInterface.OnClickListener {
    final RedeemPaytmActivity activity;

    PaytmAdClickListener(RedeemPaytmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.submitButton.setClickable(true);
        if (this.activity.interstitialAd.isReady()) {
            this.activity.interstitialAd.showAd();
        }
    }
}
