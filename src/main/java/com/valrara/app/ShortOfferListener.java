/*
 * Database listener that reads a UserInfo from the snapshot, parses its shortoffer string into
 * TaskActivity.sortMode and then starts the task fetch chain with fetchUserTasks. Because
 * TaskActivity attaches it with addValueEventListener, each later change to that node repeats the
 * whole fetch.
 */
package com.valrara.app;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

class ShortOfferListener implements ValueEventListener {
    final TaskActivity activity;

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    ShortOfferListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
        String sortIndex = userInfo.getShortoffer();
        Log.d("tag", "onDataChange: " + sortIndex);
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so the stored
        // value must be a plain integer such as "2".
        this.activity.sortMode = Integer.parseInt(sortIndex);
        TaskActivity.fetchUserTasks(this.activity);
    }

}
