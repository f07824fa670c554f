/* Stand-in for AppLovin MAX's com.applovin.mediation.MaxError: why an ad failed (the code only prints it). */
package com.applovin.mediation;

public interface MaxError {
}
