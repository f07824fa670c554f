/*
 * Abstract entry point for interstitial, rewarded and offer-wall ads, obtained through get().
 * Subclasses report each format's state as one of the STATE_ constants, show ads for a given
 * Context, accept AdCallback and OfferWallListener registrations, take player metadata and expose
 * the last AdError.
 */
package app.ads;

import android.content.Context;

import com.adgem.android.internal.g_2;

public abstract class AdManager {

    /**
     * Non-negative states run 0 to 6 and end at STATE_READY; the two negative values mark disabled
     * and error.
     */
    public static final int STATE_NEEDS_INITIALIZATION = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_NEEDS_CAMPAIGN_REFRESH = 2;
    public static final int STATE_REFRESHING_CAMPAIGN = 3;
    public static final int STATE_NEEDS_DOWNLOAD = 4;
    public static final int STATE_DOWNLOADING = 5;
    public static final int STATE_READY = 6;
    public static final int STATE_DISABLED = -1;
    public static final int STATE_ERROR = -2;

    public static AdManager get() {
        return g_2.get();
    }

    public abstract int getInterstitialAdState();

    /**
     * True only for STATE_READY; every other state, negative ones included, gives false.
     */
    public boolean isInterstitialAdReady() {
        return getInterstitialAdState() == STATE_READY;
    }

    public abstract void showInterstitialAd(Context context);

    public abstract int getRewardedAdState();

    public abstract boolean isOfferWallReady();

    public boolean isRewardedAdReady() {
        return getRewardedAdState() == STATE_READY;
    }

    public abstract void showRewardedAd(Context context);

    public abstract int getOfferWallState();

    public abstract void showOfferWall(Context context);

    public abstract void registerOfferWallCallback(OfferWallListener listener);

    public abstract void unregisterOfferWallCallback(OfferWallListener listener);

    public abstract void registerCallback(AdCallback callback);

    public abstract void unregisterCallback(AdCallback callback);

    public abstract void setPlayerMetaData(PlayerMetaData playerMetaData);

    public abstract AdError getError();

}
