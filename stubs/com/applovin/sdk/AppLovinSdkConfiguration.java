/* Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration: the (empty) result of initialisation. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
