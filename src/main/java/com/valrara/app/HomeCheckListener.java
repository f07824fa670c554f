/*
 * Decides the next home request from the snapshot. When dataSnapshot.exists() is true, it closes the
 * loading dialog if it is showing and starts ReferCoinTask on a new thread. Otherwise it starts
 * DailyRewardTask, which moves on to ReferCoinTask itself on a 200 reply. Database errors appear
 * as a short toast with the error text.
 */
package com.valrara.app;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class HomeCheckListener implements com.google.firebase.database.ValueEventListener {
    final HomeActivity activity;

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
            if (activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
            new Thread(new ReferCoinTask(activity)).start();
        } else {
            new Thread(new DailyRewardTask(activity)).start();
        }
    }

    HomeCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {
        Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
