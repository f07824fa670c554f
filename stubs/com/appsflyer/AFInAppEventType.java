/* Stand-in for AppsFlyer's com.appsflyer.AFInAppEventType: event names. */
package com.appsflyer;

public interface AFInAppEventType {
    String COMPLETE_REGISTRATION = "af_complete_registration";
}
