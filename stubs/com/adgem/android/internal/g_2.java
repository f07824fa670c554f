/*
 * Stand-in for the AdGem SDK's internal implementation behind app.ads.AdManager.get(): there is
 * no ad network here, so every ad stays disabled and never becomes ready, the show calls show
 * nothing, registered callbacks and offer-wall listeners are never called, and getError says why.
 */
package com.adgem.android.internal;

import android.content.Context;

import app.ads.AdCallback;
import app.ads.AdError;
import app.ads.AdManager;
import app.ads.OfferWallListener;
import app.ads.PlayerMetaData;

public final class g_2 extends AdManager {
    private static final g_2 INSTANCE = new g_2();

    private g_2() {
    }

    public static g_2 get() {
        return INSTANCE;
    }

    @Override
    public int getInterstitialAdState() {
        return STATE_DISABLED;
    }

    @Override
    public void showInterstitialAd(Context context) {
    }

    @Override
    public int getRewardedAdState() {
        return STATE_DISABLED;
    }

    @Override
    public boolean isOfferWallReady() {
        return getOfferWallState() == STATE_READY;
    }

    @Override
    public void showRewardedAd(Context context) {
    }

    @Override
    public int getOfferWallState() {
        return STATE_DISABLED;
    }

    @Override
    public void showOfferWall(Context context) {
    }

    @Override
    public void registerOfferWallCallback(OfferWallListener listener) {
    }

    @Override
    public void unregisterOfferWallCallback(OfferWallListener listener) {
    }

    @Override
    public void registerCallback(AdCallback callback) {
    }

    @Override
    public void unregisterCallback(AdCallback callback) {
    }

    @Override
    public void setPlayerMetaData(PlayerMetaData playerMetaData) {
    }

    @Override
    public AdError getError() {
        return AdError.of("disabled: no ad network is available in this build");
    }
}
