package com.valrara.app;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

/**
 * Reads the user's record on the Paytm redeem screen: stores the coin value as userCoins,
 * then closes the loading dialog.
 */
class UserInfoListener implements ValueEventListener {
    final RedeemPaytmActivity activity;

    UserInfoListener(RedeemPaytmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String coins = snapshot.getValue(UserInfo.class).getCoins().toString();
        this.activity.userCoins = Integer.parseInt(coins);
        this.activity.loadingDialog.dismiss();
    }
}
