/*
 * Tests the launch path. SplashActivity sends a signed-in user to Home and a signed-out one
 * through IntroSliderActivity to LoginActivity. A currentversion of 10 holds the splash on an
 * update dialog, and the OneSignal notification-open handler starts the splash. Each test resets
 * TestHost first; the version test writes a database value the splash reads, then writes the old
 * one back.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void signedInUserGoesFromSplashToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The signed-in path is waited for with idleUntil, while the signed-out one below needs
        // only one idle.
        TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        TestHost.follow(splash, HomeActivity.class);
    }

    @Test
    public void signedOutUserGoesFromSplashThroughIntroToLogin() {
        // Signing out before the splash is built sends it to the intro slider.
        FirebaseAuth.getInstance().signOut();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        IntroSliderActivity intro = TestHost.follow(splash, IntroSliderActivity.class);
        intro.findViewById(R.id.next).performClick();
        assertTrue(intro.isFinishing());
        TestHost.follow(intro, LoginActivity.class);
    }

    @Test
    public void versionAboveNineShowsTheUpdateDialog() {
        // Written before the splash is built, so the splash reads 10.
        FirebaseDatabase.getInstance().getReference().child("version/currentversion").setValue("10");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // No activity starts while the update dialog shows.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Update opens the store page as a view intent; the negative button of the same dialog
        // then finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valrara.app", store.getDataString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The seed's version again now, or the next reset would wake this splash's listener in another test.
        FirebaseDatabase.getInstance().getReference().child("version/currentversion").setValue("1");
    }

    @Test
    public void openingANotificationBringsSplashForward() throws Exception {
        // The handler is read by reflection from OneSignal's static field and called with an empty
        // result.
        Field field = OneSignal.class.getDeclaredField("notificationOpenedHandler");
        field.setAccessible(true);
        ((OneSignal.OSNotificationOpenedHandler) field.get(null)).notificationOpened(new OSNotificationOpenedResult());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two: NEW_TASK is required to start an activity from the
        // application context, and REORDER_TO_FRONT brings an existing splash forward.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }
}
