/*
 * Dialog button handler that shows the home activity's interstitial ad only when isReady() is
 * true, and otherwise does nothing.
 */
package com.valrara.app;

import android.content.DialogInterface;

class AdDialogClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    AdDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.interstitialAd.isReady()) {
            activity.interstitialAd.showAd();
        }
    }
}
