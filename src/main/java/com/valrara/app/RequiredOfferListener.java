package com.valrara.app;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

/**
 * Last step of the redeem loading chain: stores requiredTasks from the "Values" node and closes
 * the loading dialog.
 */
class RequiredOfferListener implements ValueEventListener {
    final RedeemActivity activity;

    RequiredOfferListener(RedeemActivity redeemActivity) {
        this.activity = redeemActivity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String requiredtaskoffer = snapshot.getValue(UserInfo.class).getRequiredtaskoffer();
        // The dialog is closed only after parsing succeeds, so a missing or non-numeric value
        // leaves it showing.
        this.activity.requiredTasks = Integer.parseInt(requiredtaskoffer);
        this.activity.loadingDialog.dismiss();
    }
}
