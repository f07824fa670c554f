/* Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd: an ad (none is ever loaded here). */
package com.applovin.mediation;

public interface MaxAd {
}
