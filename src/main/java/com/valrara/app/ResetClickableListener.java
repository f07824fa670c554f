package com.valrara.app;

import android.content.DialogInterface;

/**
 * Makes the Paytm submit button clickable again when this dialog button is pressed.
 */
class ResetClickableListener implements DialogInterface.OnClickListener {
    final RedeemPaytmActivity activity;

    ResetClickableListener(RedeemPaytmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.submitButton.setClickable(true);
    }
}
