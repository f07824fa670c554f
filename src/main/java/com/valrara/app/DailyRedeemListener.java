/*
 * Middle step of the RedeemActivity loading chain: reads the user's daily redeem value and, when a
 * user is set, attaches RequiredOfferListener to the Values node.
 */
package com.valrara.app;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

class DailyRedeemListener implements ValueEventListener {
    final RedeemActivity activity;

    DailyRedeemListener(RedeemActivity redeemActivity) {
        this.activity = redeemActivity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String dailyredeem = snapshot.getValue(UserInfo.class).getDailyredeem();
        Integer.parseInt(dailyredeem);
        if (this.activity.user != null) {
            // RequiredOfferListener is the step that closes the loading dialog.
            FirebaseDatabase.getInstance().getReference().child("Values").addValueEventListener(new RequiredOfferListener(this.activity));
        }
    }
}
