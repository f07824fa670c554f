/*
 * Sets up OneSignal push when the process starts and sends every tapped notification to
 * SplashActivity.
 */
package com.valrara.app;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

public class ApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logcat gets verbose SDK output, while no log messages are raised as on-screen alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
            // This fires when a notification is opened by tapping on it.
            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                // NEW_TASK is needed because the start comes from the application context, not
                // from an activity; REORDER_TO_FRONT brings a running SplashActivity forward
                // instead of stacking a copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }
}
