package com.privinex.sdk.rest.model;

/**
 * A survey, mapped by Gson from ObroroClient.getSurveys.
 */
public class Survey {
}
