/*
 * First step of the RedeemActivity loading chain: stores the coins and the completed-offer total
 * from the user's data. Then, when a user is set, it reads the daily node for DailyRedeemListener.
 */
package com.valrara.app;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

class RedeemInfoListener implements ValueEventListener {
    final RedeemActivity activity;

    RedeemInfoListener(RedeemActivity redeemActivity) {
        this.activity = redeemActivity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        UserInfo userInfo = snapshot.getValue(UserInfo.class);
        String coins = userInfo.getCoins();
        // The coins value and both offer totals are parsed from strings, and any non-numeric one
        // throws NumberFormatException, which stops the chain here.
        this.activity.coins = Integer.parseInt(coins);
        int totaloffer = Integer.parseInt(userInfo.getTotaloffer());
        int totalotheroffer = Integer.parseInt(userInfo.getTotalotheroffer());
        // The two offer counts are summed, e.g. 3 + 2 gives completedTasks 5.
        this.activity.completedTasks = totaloffer + totalotheroffer;
        if (this.activity.user != null) {
            // The path is the node named by the native daily() plus the user's uid.
            FirebaseDatabase.getInstance().getReference().child(this.activity.daily()).child(this.activity.user.getUid()).addValueEventListener(new DailyRedeemListener(this.activity));
        }
    }
}
