package com.valrara.app;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

/**
 * First step of the RedeemGPActivity loading chain: stores the coin value as userCoins, then,
 * with a user set, reads the gift card value for GiftCardListener.
 */
class RedeemGPCoinsListener implements ValueEventListener {
    final RedeemGPActivity activity;

    RedeemGPCoinsListener(RedeemGPActivity redeemGPActivity) {
        this.activity = redeemGPActivity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A missing snapshot, null coins or a non-numeric value throws here and stops the chain.
        String coins = snapshot.getValue(UserInfo.class).getCoins().toString();
        this.activity.userCoins = Integer.parseInt(coins);
        if (this.activity.user != null) {
            FirebaseDatabase.getInstance().getReference().child(this.activity.all()).addValueEventListener(new GiftCardListener(this.activity));
        }
    }
}
