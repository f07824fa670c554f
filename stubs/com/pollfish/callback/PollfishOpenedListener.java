/* Stand-in for Pollfish's com.pollfish.callback.PollfishOpenedListener. */
package com.pollfish.callback;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
