/* Stand-in for Pollfish's com.pollfish.callback.PollfishUserRejectedSurveyListener. */
package com.pollfish.callback;

public interface PollfishUserRejectedSurveyListener {
    void onUserRejectedSurvey();
}
