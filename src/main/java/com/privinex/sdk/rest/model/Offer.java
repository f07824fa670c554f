package com.privinex.sdk.rest.model;

/**
 * An offer, mapped by Gson from ObroroClient.getOffers.
 */
public class Offer {
    public boolean videoAssociated;

    public boolean isVideoAssociatedOffer() {
        return videoAssociated;
    }
}
