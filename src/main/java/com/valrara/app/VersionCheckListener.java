/*
 * Database listener used by SplashActivity: it reads a UserInfo, parses its currentversion string
 * into activity.currentVersion, and then either blocks on a dialog or moves to HomeActivity. For a
 * value above 9 it shows a non-cancelable dialog: the positive button opens the store page through
 * OpenStoreListener and the negative button finishes the splash through FinishActivityListener.
 * Any other value starts HomeActivity and finishes the splash, so Back does not return to it.
 */
package com.valrara.app;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valrara.app.Model.UserInfo;

class VersionCheckListener implements ValueEventListener {
    final SplashActivity activity;

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
        String version = userInfo.getCurrentversion();
        userInfo.getShortoffer();
        // Integer.parseInt throws on null or non-numeric text. For example, "9" goes to
        // HomeActivity and "10" shows the dialog.
        activity.currentVersion = Integer.parseInt(version);
        // a value above 9 blocks the app behind a dialog
        if (activity.currentVersion > 9) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Warning");
            builder.setMessage("You have connected to VPN. Close it to use the app.");
            builder.setCancelable(false);
            builder.setPositiveButton("Update", new OpenStoreListener(activity));
            builder.setNegativeButton("Cancel", new FinishActivityListener(activity));
            builder.show();
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }

    VersionCheckListener(SplashActivity activity) {
        this.activity = activity;
    }
}
