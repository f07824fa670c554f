/*
 * Tests the Redeem screen under Robolectric and gives the Paytm tests their shared steps. A screen
 * is built, then the main looper is polled until its loading dialog closes. A tile is tapped, and
 * either the started intent or the message dialog that answers is read. The dialog's Ok is pressed
 * so the next step starts from a settled screen. Database values can be written by path before a
 * screen opens, so it loads with them.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    /** Waits until the screen's loading dialog closes (its data has arrived). */
    static <T extends Activity> T loaded(T activity) {
        // This is taken before any idling, so it is the dialog the screen showed while starting.
        // The one-second idle lets delayed posts run before the polling wait.
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.idleUntil(() -> !loading.isShowing());
        return activity;
    }

    /** Waits for the next message dialog (not a progress dialog), presses its Ok and gives its message. */
    static String answerDialog() {
        TestHost.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog subclass, so it is excluded here. Without this
            // check, a loading dialog's message could be returned instead of the answer.
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles once so the Ok click's listener, and anything it posts, runs before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Writes a value into the database stand-in; its listeners hear of it when the main looper runs. */
    static void setValue(String value, String... path) {
        DatabaseReference node = FirebaseDatabase.getInstance().getReference();
        for (String name : path) {
            // Each name steps one level down. For example, setValue("500", "users", "user1",
            // "coins") writes users/user1/coins.
            node = node.child(name);
        }
        node.setValue(value);
    }

    static RedeemActivity open() {
        return loaded(Robolectric.buildActivity(RedeemActivity.class).setup().get());
    }

    @Test
    public void tenRupeeCardAndPaytmOpenTheirScreens() {
        RedeemActivity redeem = open();
        redeem.findViewById(R.id.GP10).performClick();
        Intent intent = shadowOf(redeem).getNextStartedActivity();
        assertEquals(RedeemGPActivity.class.getName(), intent.getComponent().getClassName());
        // The Rs. 10 card passes its price in the intent as 1000 coins and 10 rupees, the same
        // 100-to-1 rate as Paytm.
        assertEquals(1000, intent.getIntExtra("coins", 0));
        assertEquals(10, intent.getIntExtra("rupee", 0));
        redeem.findViewById(R.id.PAYTM5).performClick();
        assertEquals(RedeemPaytmActivity.class.getName(), shadowOf(redeem).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinsAndTaskRulesShowTheirDialogs() {
        // Written before Redeem opens, so the screen loads with 8 required tasks.
        setValue("8", "Values", "requiredtaskoffer");
        RedeemActivity redeem = open();
        // 1500 coins: the Rs. 20 card (2000 coins) is out of reach whatever the tasks.
        redeem.findViewById(R.id.GP50).performClick();
        assertEquals("You don't have Sufficient Points to Redeem.", answerDialog());
        // Enough coins for Rs. 10, but 3 + 2 of 8 tasks done.
        redeem.findViewById(R.id.GP10).performClick();
        // 8 required minus the 3 + 2 already done gives the 3 in the message.
        assertEquals("Please complete 3 more task to redeem!", answerDialog());
        // After either refusal, no screen has started and the tile is still enabled.
        assertNull(shadowOf(redeem).getNextStartedActivity());
        assertTrue(redeem.findViewById(R.id.GP10).isEnabled());
    }
}
