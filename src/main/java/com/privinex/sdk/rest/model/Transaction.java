package com.privinex.sdk.rest.model;

/**
 * One row of the offer history, mapped by Gson. A row without clickId is a completed offer; a row
 * with one is still open, hours after the click.
 */
public class Transaction {
    public String offerName;
    public String offerId;
    public String clickId;
    public String description;
    public String timestamp;
    public int hours;
    public String currencyAdjustment;

    public String getDescription() {
        return description;
    }

    public String getOfferName() {
        return offerName;
    }
}
