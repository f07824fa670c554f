/*
 * Decides the next home request from the snapshot. When dataSnapshot.c() is true, it closes the
 * loading dialog if it is showing and starts ReferCoinTask on a new thread. Otherwise it starts
 * DailyRewardTask, which moves on to ReferCoinTask itself on a 200 reply. Database errors appear
 * as a short toast with the error text.
 */
package com.valrara.app;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class HomeCheckListener implements com.google.firebase.database.s {
    final HomeActivity activity;

    @Override
    public void d(@NonNull com.google.firebase.database.b_2 dataSnapshot) {
        if (dataSnapshot.c()) {
            UserInfo userInfo = dataSnapshot.h(UserInfo.class);
            if (activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
            new Thread(new ReferCoinTask(activity)).start();
        } else {
            int defaultCode = HomeActivity.defaultCode;
            new Thread(new DailyRewardTask(activity)).start();
        }
    }

    HomeCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull com.google.firebase.database.c_2 databaseError) {
        Toast.makeText(activity, databaseError.d(), Toast.LENGTH_SHORT).show();
    }
}
