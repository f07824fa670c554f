/*
 * Stand-in for Pollfish's com.pollfish.Pollfish: no survey is ever available here. initWith reports
 * onPollfishSurveyNotAvailable (on the main thread) to an activity that listens for it; nothing is
 * present to show.
 */
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.builder.Params;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;

public class Pollfish {

    public static void initWith(final Activity activity, Params params) {
        if (activity instanceof PollfishSurveyNotAvailableListener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
                }
            });
        }
    }

    public static boolean isPollfishPresent() {
        return false;
    }

    public static void show() {
        // No survey is present.
    }
}
