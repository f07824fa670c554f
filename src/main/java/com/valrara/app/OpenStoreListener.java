/*
 * Dialog button listener that opens the Play Store details page for this app's own package name,
 * using an ACTION_VIEW intent started from the held SplashActivity.
 */
package com.valrara.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenStoreListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    OpenStoreListener(SplashActivity activity) {
        this.activity = activity;
    }
}
