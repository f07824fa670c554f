/*
 * Copies the user record's shortoffer value into activity.sortMode and then calls
 * HomeActivity.loadUserTasks. TaskSortListener2 reads that field to choose its sort order.
 */
package com.valrara.app;

import androidx.annotation.NonNull;

import com.valrara.app.Model.UserInfo;

class ShortOfferListener2 implements com.google.firebase.database.ValueEventListener {
    final HomeActivity activity;

    ShortOfferListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
        UserInfo model = dataSnapshot.getValue(UserInfo.class);
        String number = model.getShortoffer();
        // The value must be a decimal integer string. Text or null throws NumberFormatException,
        // and then loadUserTasks is never called.
        activity.sortMode = Integer.parseInt(number);
        HomeActivity.loadUserTasks(activity);
    }

    @Override
    public void onCancelled(@NonNull com.google.firebase.database.DatabaseError databaseError) {

    }
}
