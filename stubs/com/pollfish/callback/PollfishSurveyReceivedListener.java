/* Stand-in for Pollfish's com.pollfish.callback.PollfishSurveyReceivedListener. */
package com.pollfish.callback;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
