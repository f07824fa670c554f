/* Stand-in for AppsFlyer's com.appsflyer.attribution.AppsFlyerRequestListener: outcome of an event request. */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
