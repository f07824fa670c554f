/*
 * Checks under Robolectric that AdManager.get() returns the same instance on a second call and
 * that no interstitial, rewarded or offer-wall ad reports ready. It also checks that showing an
 * interstitial with a registered callback starts no activity, and that Preconditions.check passes
 * on true and throws IllegalArgumentException carrying the given message on false.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.util.Preconditions;

import com.valrara.app.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void setUp() {
        // Runs before each test so it starts from TestHost's reset state.
        TestHost.reset();
    }

    @Test
    public void adsAreNeverReadyAndPreconditionsCheckThrowsOnFalse() {
        AdManager ads = AdManager.get();
        assertSame(ads, AdManager.get());
        assertFalse(ads.isInterstitialAdReady());
        assertFalse(ads.isRewardedAdReady());
        assertFalse(ads.isOfferWallReady());
        AdCallback callback = new AdCallback() {
        };
        ads.registerCallback(callback);
        Application app = RuntimeEnvironment.getApplication();
        ads.showInterstitialAd(app);
        // The show call left no started activity on the application.
        assertNull(shadowOf(app).getNextStartedActivity());
        ads.unregisterCallback(callback);
        Preconditions.check(true, "unused");
        try {
            Preconditions.check(false, "coins must be positive");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("coins must be positive", e.getMessage());
        }
    }
}
