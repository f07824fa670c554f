/*
 * Stores the user's own refer code from the snapshot in activity.userReferCode. Only then does it
 * call InputreferActivity.startReferrerConnection, so the referrer step always sees the code
 * already set. Read failures are ignored.
 */
package com.valrara.app;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class InputReferUserListener implements com.google.firebase.database.ValueEventListener {
    final InputreferActivity activity;

    InputReferUserListener(InputreferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        UserInfo model = dataSnapshot.getValue(UserInfo.class);
        activity.userReferCode = model.getMyCode();
        InputreferActivity.startReferrerConnection(activity);
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {
        activity.loadingDialog.dismiss();
    }
}
