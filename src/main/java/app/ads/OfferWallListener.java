/*
 * Receives offer-wall state changes, the wall closing, and rewards in currency units.
 */
package app.ads;

public interface OfferWallListener {

    void onOfferWallStateChanged(int state);

    void onOfferWallClosed();

    void onOfferWallReward(int currencyAmount);

}
