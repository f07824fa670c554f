/* Stand-in for Pollfish's com.pollfish.callback.SurveyInfo: details of a received survey (none is ever received here). */
package com.pollfish.callback;

public class SurveyInfo {
}
