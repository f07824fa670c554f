/* Stand-in for OneSignal's com.onesignal.OSNotificationOpenedResult: the opened notification (no contents here). */
package com.onesignal;

public class OSNotificationOpenedResult {
}
