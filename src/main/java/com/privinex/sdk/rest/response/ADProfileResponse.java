package com.privinex.sdk.rest.response;

/**
 * The publisher profile settings read by ObroroClient.fetchProfile.
 */
public class ADProfileResponse {
    public Customization customization;
    public String currencyName;
    public boolean showCurrency;
    public boolean isProfileSurveys;

    /**
     * Colours ("#RRGGBB") of the support form's send button, mapped by Gson.
     */
    public static class Customization {
        public String general_button_support_email_send_static;
        public String general_button_support_email_send_on_press;
    }
}
