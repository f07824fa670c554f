/*
 * Tests the Paytm redeem screen under Robolectric. Each test resets the host, opens Redeem, taps
 * the Paytm tile and waits for the screen to load. It then fills the number and amount, presses
 * submit and reads the message dialog that answers. The checks are that refusals keep the screen
 * usable and that an accepted payout closes it.
 */
package com.valrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedeemPaytmTest {
    @Before
    public void setUp() {
        TestHost.reset();
    }

    static RedeemPaytmActivity openPaytm() {
        RedeemActivity redeem = RedeemTest.open();
        redeem.findViewById(R.id.PAYTM5).performClick();
        // follow fails unless the Paytm screen was the last activity Redeem started. loaded then
        // waits for the Paytm screen's loading dialog to close before any field is used.
        return RedeemTest.loaded(TestHost.follow(redeem, RedeemPaytmActivity.class));
    }

    static String submit(RedeemPaytmActivity paytm, String number, String amount) {
        ((EditText) paytm.findViewById(R.id.details)).setText(number);
        ((EditText) paytm.findViewById(R.id.amount)).setText(amount);
        paytm.findViewById(R.id.submit).performClick();
        // Blocks until a message dialog shows, then presses its Ok. A submit that ends without
        // such a dialog makes the wait time out after ten seconds.
        return RedeemTest.answerDialog();
    }

    /** A smaller amount that the balance covers goes through after a refused one. */
    @Test
    public void payoutGoesOnAsAutomaticRequestAndCloses() {
        RedeemPaytmActivity paytm = openPaytm();
        assertEquals("You don't have Sufficient points to redeem.", submit(paytm, "9876543210", "20"));
        // The receipt gives the rate: Rs. 14 costs 1400 coins, 100 coins per rupee. So the balance
        // covers 1400 coins but not the 2000 that Rs. 20 would take.
        assertEquals("Your Paytm request of Rs. 14 for 1400 coins is received.", submit(paytm, "9876543210", "14"));
        assertTrue(paytm.isFinishing());
    }

    @Test
    public void numberAmountAndServerChecks() {
        RedeemPaytmActivity paytm = openPaytm();
        assertEquals("Please, enter your paytm number account.", submit(paytm, "", "10"));
        assertTrue(paytm.findViewById(R.id.submit).isClickable());
        assertEquals("Please, enter the amount.", submit(paytm, "9876543210", ""));
        assertTrue(paytm.findViewById(R.id.submit).isClickable());
        // The balance drops after the screen read it: the payout itself refuses and the screen stays open.
        RedeemTest.setValue("500", "users", "user1", "coins");
        assertEquals("Not enough coins: you have 500, this needs 1000.", submit(paytm, "9876543210", "10"));
        assertTrue(paytm.findViewById(R.id.submit).isClickable());
        assertFalse(paytm.isFinishing());
    }
}
