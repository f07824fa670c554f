/*
 * Dialog click handler with the same effect as GiftCardDialogCancelListener: it only makes
 * RedeemGPActivity's submitButton clickable again.
 */
package com.valrara.app;

import android.content.DialogInterface;

class GiftCardDialogListener implements DialogInterface.OnClickListener {
    final RedeemGPActivity activity;

    GiftCardDialogListener(RedeemGPActivity redeemGPActivity) {
        this.activity = redeemGPActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.submitButton.setClickable(true);
    }
}
