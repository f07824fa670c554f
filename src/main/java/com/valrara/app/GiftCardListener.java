/*
 * Reads the googlegiftcard value into RedeemGPActivity and closes its loading dialog once that
 * value arrives.
 */
package com.valrara.app;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

/**
 * Stores googlegiftcard as googleGiftCard, which IdTokenLoginRunnable uses to choose between the
 * automatic and the manual redeem request.
 */
class GiftCardListener implements ValueEventListener {
    final RedeemGPActivity activity;

    GiftCardListener(RedeemGPActivity redeemGPActivity) {
        this.activity = redeemGPActivity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String googlegiftcard = snapshot.getValue(UserInfo.class).getGooglegiftcard();
        // parseInt throws NumberFormatException for a non-numeric value, and in that case the
        // dialog stays open.
        this.activity.googleGiftCard = Integer.parseInt(googlegiftcard);
        // The listener stays attached and fires on later changes too, so the isShowing check stops
        // dismiss from running on a dialog that is already closed.
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
