/* Stand-in for Pollfish's com.pollfish.callback.PollfishUserNotEligibleListener. */
package com.pollfish.callback;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
