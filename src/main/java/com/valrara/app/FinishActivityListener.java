/*
 * Dialog button listener that finishes the held SplashActivity when any button it is attached to
 * is clicked.
 */
package com.valrara.app;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    FinishActivityListener(SplashActivity activity) {
        this.activity = activity;
    }
}
