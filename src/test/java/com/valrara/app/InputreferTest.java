/*
 * Tests the referral-code screen, with the install referrer value given through a system property.
 * open builds InputreferActivity and waits for its loading dialog to close. One test submits a
 * prefilled code and follows on to Home and to the owner's Invite list. The other submits rejected
 * codes and failing logins, checking each dialog and the submit button's state. tearDown puts back
 * the properties these tests change.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputreferTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    @After
    public void tearDown() {
        // The referrer is cleared and uid user1 restored, because the first test switches to user2
        // and later tests expect user1.
        System.clearProperty("installreferrer.referrer");
        System.setProperty("google.account.uid", "user1");
    }

    private static InputreferActivity open() {
        InputreferActivity refer = Robolectric.buildActivity(InputreferActivity.class).setup().get();
        // The loading dialog closing marks that the user's own code has been read into
        // userReferCode.
        TestHost.idleUntil(() -> !refer.loadingDialog.isShowing());
        return refer;
    }

    @Test
    public void installReferrerCodeIsPrefilledAndSubmittedToHome() {
        // A referrer that is a plain code is expected to fill the input; the utm string in the
        // next test leaves it empty.
        System.setProperty("installreferrer.referrer", "654321");
        InputreferActivity refer = open();
        assertEquals("123456", refer.userReferCode);
        assertEquals("654321", refer.referCodeInput.getText().toString());
        refer.submitButton.performClick();
        // peek leaves the started intent in place for TestHost.follow to take.
        TestHost.idleUntil(() -> shadowOf(refer).peekNextStartedActivity() != null);
        assertTrue(refer.isFinishing());
        TestHost.follow(refer, HomeActivity.class);
        // The code's owner, user2, sees the new friend on the Invite screen.
        System.setProperty("google.account.uid", "user2");
        // Signing in as user2 before building InviteActivity makes the Invite list show that
        // user's friends.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google:user2", null));
        View list = Robolectric.buildActivity(InviteActivity.class).setup().get().findViewById(R.id.recyclerView);
        TestHost.idleUntil(() -> HomeTest.column(list, R.id.name).equals(Arrays.asList("Test User")));
        assertEquals(Arrays.asList("Pending"), HomeTest.column(list, R.id.status));
    }

    /**
     * Empty, own and unknown codes, and a failed login, each get their dialog, whose Ok lets the
     * user submit again.
     */
    @Test
    public void rejectedCodesShowTheirDialogs() {
        System.setProperty("installreferrer.referrer", "utm_source=google");
        InputreferActivity refer = open();
        assertEquals("", refer.referCodeInput.getText().toString());
        // Each case is the typed code and the start of the expected message; the last two keep a
        // valid code and make login fail, first with HTTP 401, then with a connection error.
        String[][] cases = {
                {"", "Please enter the refer code!"},
                {"123456", "You have enter your Referral Code!"},
                {"999999", "You have enter the wrong Referral code!"},
                {"654321", "java.io.IOException: No session cookie: HTTP 401"},
                {"654321", "java.net.ConnectException"}};
        for (String[] c : cases) {
            if (c[1].startsWith("java.")) {
                // true gives a ConnectException, false an HTTP 401.
                TestHost.failLogins(c[1].contains("Connect"));
            }
            refer.referCodeInput.setText(c[0]);
            // The previous dialog is kept so the wait can tell a new dialog from the last case's
            // one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            refer.submitButton.performClick();
            TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith(c[1]));
            // While the dialog is up, submit stays disabled and the loading dialog closed; Ok must
            // enable submit again for the next case.
            assertTrue(!refer.submitButton.isEnabled() && !refer.loadingDialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(refer.submitButton.isEnabled());
        }
        // Skip leaves without a code and still goes to Home.
        refer.findViewById(R.id.skip).performClick();
        assertTrue(refer.isFinishing());
        TestHost.follow(refer, HomeActivity.class);
    }
}
