/*
 * Tests the gift card redeem screen, RedeemGPActivity, reached from RedeemActivity's ten-rupee
 * button or built directly with coin and rupee extras. submit types an email, clicks submit and
 * returns the answer dialog's text. The tests check the confirmation, the history list and
 * remaining balance, and the local email and balance checks. They also check the server's answers
 * when the stored balance, the gift-card flag or the login change after the screen has loaded.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RedeemGPTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    static RedeemGPActivity openTenRupeeCard() {
        RedeemActivity redeem = RedeemTest.open();
        redeem.findViewById(R.id.GP10).performClick();
        return RedeemTest.loaded(TestHost.follow(redeem, RedeemGPActivity.class));
    }

    static String submit(RedeemGPActivity card, String email) {
        ((EditText) card.findViewById(R.id.details)).setText(email);
        card.findViewById(R.id.submit).performClick();
        return RedeemTest.answerDialog();
    }

    @Test
    public void giftCardRequestIsConfirmed() {
        RedeemGPActivity card = openTenRupeeCard();
        assertEquals("Rs. 10 to Gift Card", ((TextView) card.findViewById(R.id.redeeminfo)).getText().toString());
        // The ten-rupee card costs 1000 coins, so the 1500 balance is enough; afterwards submit is
        // clickable again.
        assertEquals("Your gift card of Rs. 10 for 1000 coins is confirmed; the card goes to me@example.com.", submit(card, "me@example.com"));
        assertTrue(card.findViewById(R.id.submit).isClickable());
        View list = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.recyclerView);
        // The history holds one earlier entry plus the new request, which is listed second with
        // today's date.
        TestHost.idleUntil(() -> ((ViewGroup) list).getChildCount() == 2);
        assertEquals(Arrays.asList("2024-05-02", LocalDate.now().toString()), HomeTest.column(list, R.id.dateTv));
        assertEquals("Rs. 10 Google Play gift card", HomeTest.column(list, R.id.infoTv).get(1));
        // 1500 minus 1000 leaves 500 on a freshly opened Redeem screen.
        assertEquals(500, RedeemTest.open().coins);
    }

    @Test
    public void emailAndBalanceChecks() {
        RedeemGPActivity card = openTenRupeeCard();
        assertEquals("Please, enter your email account!", submit(card, ""));
        assertTrue(card.findViewById(R.id.submit).isClickable());
        // Built directly for 20 rupees at 2000 coins, more than the 1500 balance, so the balance
        // check refuses it.
        Intent twenty = new Intent().putExtra("coins", 2000).putExtra("rupee", 20);
        RedeemGPActivity bigCard = RedeemTest.loaded(Robolectric.buildActivity(RedeemGPActivity.class, twenty).setup().get());
        assertEquals("You don't have Sufficient points to redeem.", submit(bigCard, "me@example.com"));
        assertTrue(bigCard.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void serverAnswersAndManualRequest() {
        RedeemGPActivity card = openTenRupeeCard();
        // The balance drops after the screen loaded: the server refuses.
        RedeemTest.setValue("500", "users", "user1", "coins");
        // The screen loaded 1500 and lets the request go; the server sees 500 and names both
        // numbers.
        assertEquals("Not enough coins: you have 500, this needs 1000.", submit(card, "me@example.com"));
        RedeemTest.setValue("1500", "users", "user1", "coins");
        // With the gift-card flag set, the manual request goes instead of googlerequest and its confirmation.
        RedeemTest.setValue("1", "giftcard", "googlegiftcard");
        // Idling lets the screen pick up the flag before submit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your gift card request of Rs. 10 for 1000 coins is received; the card goes to me@example.com.", submit(card, "me@example.com"));
        // The balance is set back after the manual request so the last case can fail only on
        // login.
        RedeemTest.setValue("1500", "users", "user1", "coins");
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.failLogins(false);
        assertEquals("java.io.IOException: No session cookie: HTTP 401", submit(card, "me@example.com"));
    }
}
