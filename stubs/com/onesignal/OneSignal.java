/*
 * Stand-in for OneSignal's com.onesignal.OneSignal (4.x API): no push service here. It reports
 * every external-id update as a push success and logs through android.util.Log at the logcat level
 * set. The notification-opened handler is kept in the private static field
 * notificationOpenedHandler, as the library has no public way to fire it; a test reads that field
 * by reflection to simulate a tap on a notification.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {
    private static LOG_LEVEL logCatLevel = LOG_LEVEL.WARN;
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        OneSignal.logCatLevel = logCatLevel;
    }

    public static void initWithContext(Context context) {
        // Nothing to start: there is no push service here.
    }

    public static void setAppId(String newAppId) {
        // No push service to register the app with.
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler callback) {
        notificationOpenedHandler = callback;
    }

    public static void setExternalUserId(String externalId, String externalIdAuthHash,
                                         OSExternalUserIdUpdateCompletionHandler completionCallback) {
        if (completionCallback != null) {
            try {
                completionCallback.onSuccess(new JSONObject().put("push", new JSONObject().put("success", true)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void onesignalLog(LOG_LEVEL level, String message) {
        if (level == LOG_LEVEL.NONE || level.compareTo(logCatLevel) > 0) {
            return;
        }
        int priority;
        switch (level) {
            case VERBOSE: priority = Log.VERBOSE; break;
            case DEBUG: priority = Log.DEBUG; break;
            case INFO: priority = Log.INFO; break;
            case WARN: priority = Log.WARN; break;
            default: priority = Log.ERROR; break;
        }
        Log.println(priority, "OneSignal", message);
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSExternalUserIdUpdateCompletionHandler {
        void onSuccess(JSONObject results);

        void onFailure(ExternalIdError error);
    }

    /** Never reported here: every update succeeds. */
    public static class ExternalIdError {
    }
}
