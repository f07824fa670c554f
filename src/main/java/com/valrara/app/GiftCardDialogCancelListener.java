/*
 * Dialog click handler that makes RedeemGPActivity's submitButton clickable again, so the user can
 * submit once more after the dialog.
 */
package com.valrara.app;

import android.content.DialogInterface;

class GiftCardDialogCancelListener implements DialogInterface.OnClickListener {
    final RedeemGPActivity activity;

    GiftCardDialogCancelListener(RedeemGPActivity redeemGPActivity) {
        this.activity = redeemGPActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.submitButton.setClickable(true);
    }
}
