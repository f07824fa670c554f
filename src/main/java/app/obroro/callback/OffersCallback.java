package app.obroro.callback;

import com.privinex.sdk.rest.model.Offer;

import java.util.List;

/**
 * Result of ObroroClient.getOffers, delivered on the main thread. totalCount counts every offer
 * received, including the left-out video offers.
 */
public interface OffersCallback {

    void onSuccess(int statusCode, List<Offer> offers, int totalCount);

    void onFailure(int statusCode, String errorResponse);

}
