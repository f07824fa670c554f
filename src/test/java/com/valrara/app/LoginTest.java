/*
 * Tests Google sign-in on LoginActivity. signIn clicks the sign-in button, runs the captured
 * request through SignInHubActivity and feeds its result back, while signInAs picks the account
 * through system properties. A new user gets a users record with email and a random code and goes
 * to the referral screen, and a known user goes to Home. loginAnswersBranch drives
 * RegisterRequestTask directly for the two login answers. The fields save the account properties
 * when each test instance is built, and tearDown restores them.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Per-uid records under this node are read back to check what login wrote.
     */
    private final DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("users");
    /**
     * Field initializers run when JUnit builds the test instance, before setUp, so these hold the
     * values in force as the test starts.
     */
    private final String uid = System.getProperty("google.account.uid");
    private final String email = System.getProperty("google.account.email");

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @After
    public void tearDown() {
        System.setProperty("google.account.uid", uid);
        System.setProperty("google.account.email", email);
    }

    @Test
    public void newUserGoesFromSplashThroughSignInToReferralScreen() {
        FirebaseAuth.getInstance().signOut();
        // user3 is expected to have no record yet, since the login below is what writes it.
        signInAs("user3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        IntroSliderActivity intro = TestHost.follow(splash, IntroSliderActivity.class);
        intro.findViewById(R.id.next).performClick();
        LoginActivity login = TestHost.follow(intro, LoginActivity.class);

        signIn(login);
        TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        assertFalse(login.loadingDialog.isShowing());
        assertEquals("user3@example.com", users.child("user3/email").get().getResult().getValue());
        // The stored myCode must equal the code the login screen generated, and the referral
        // screen must show that same code.
        assertEquals(login.randomCode, users.child("user3/myCode").get().getResult().getValue());

        InputreferActivity refer = TestHost.follow(login, InputreferActivity.class);
        TestHost.idleUntil(() -> !refer.loadingDialog.isShowing());
        assertEquals(login.randomCode, refer.userReferCode);
    }

    @Test
    public void knownUserSignsInToHome() {
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login);
        // The default account, user1, goes straight to Home after one idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("user1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        TestHost.follow(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    /** The login answer: 400 (user1 has a record) goes on to Home; 401 (device bound to user1) signs user3 out. */
    @Test
    public void loginAnswersBranch() {
        // A fixed device id makes both logins below come from the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The current user's fresh ID token is handed straight to RegisterRequestTask on a
        // background thread, without the sign-in button.
        login.firebaseAuth.getCurrentUser().getIdToken(true).addOnCompleteListener(task ->
                new Thread(new RegisterRequestTask(login, task.getResult().getToken(), login.firebaseAuth.getCurrentUser())).start());
        TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        TestHost.follow(login, HomeActivity.class);

        signInAs("user3");
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // user3 on the same device id must be refused: it ends signed out with no record written.
        signIn(other);
        TestHost.idleUntil(() -> !other.loadingDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This device is already registered with other account!", shadowOf(dialog).getMessage().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(users.child("user3").get().getResult().exists());
        // Ok on the refusal dialog finishes the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    /** The Google account that sign-in yields (the stand-ins read it at sign-in). */
    private static void signInAs(String uid) {
        System.setProperty("google.account.uid", uid);
        System.setProperty("google.account.email", uid + "@example.com");
    }

    /** Clicks "Sign in with Google" and hands the stand-in account screen's answer back. */
    private static void signIn(LoginActivity login) {
        login.findViewById(R.id.signin).performClick();
        // The sign-in intent is taken with get, so no later check sees it.
        Intent request = shadowOf(login).getNextStartedActivity();
        // Only create runs on the hub; its result code and intent are then delivered to the login
        // screen as the answer to that request.
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request).create().get();
        shadowOf(login).receiveResult(request, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }
}
