/* Stand-in for Pollfish's com.pollfish.callback.PollfishClosedListener. */
package com.pollfish.callback;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
