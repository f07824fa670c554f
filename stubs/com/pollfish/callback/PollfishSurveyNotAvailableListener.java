/* Stand-in for Pollfish's com.pollfish.callback.PollfishSurveyNotAvailableListener. */
package com.pollfish.callback;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
