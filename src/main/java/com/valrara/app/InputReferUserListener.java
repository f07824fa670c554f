/*
 * Stores the user's own refer code from the snapshot in activity.userReferCode. Only then does it
 * call InputreferActivity.startReferrerConnection, so the referrer step always sees the code
 * already set. Read failures are ignored.
 */
package com.valrara.app;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class InputReferUserListener implements com.google.firebase.database.s {
    final InputreferActivity activity;

    InputReferUserListener(InputreferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(@NonNull com.google.firebase.database.b_2 dataSnapshot) {
        UserInfo model = dataSnapshot.h(UserInfo.class);
        activity.userReferCode = model.getMyCode();
        InputreferActivity.startReferrerConnection(activity);
    }

    @Override
    public void a(@NonNull com.google.firebase.database.c_2 databaseError) {

    }
}
