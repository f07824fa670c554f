/*
 * Drives OfferHistoryFragment in a plain Robolectric activity against the local offer-wall server.
 * History rows appear as transaction or open-offer views. An open offer's support button either
 * shows a wait dialog or opens the support form, which checks its fields and reports a sent or
 * failed message. Its static helpers for client setup, hosting, waiting for a dialog, typing and
 * reading text and error lines are shared with SupportFragmentTest and SurveyPagesTest.
 */
package com.privinex.sdk.ui.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.sdk.ui.OpenOfferView;
import com.privinex.sdk.ui.TransactionView;
import com.valrara.app.R;
import com.valrara.app.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.obroro.ObroroClient;
import standin.OfferWallServer;

@RunWith(RobolectricTestRunner.class)
public class OfferHistoryFragmentTest {
    private OfferHistoryFragment fragment;

    /** What the SDK's caller sets up: the offer wall's ids and keys for user1, no answers yet. */
    static void setUpClient() {
        // The key and token match the server's user1, so calls succeed until a test changes one of
        // these fields.
        TestHost.reset();
        OfferWallServer.start();
        ObroroClient.publisherId = "1001";
        ObroroClient.profileId = "2001";
        ObroroClient.userId = "user1";
        ObroroClient.apiKey = "pk-1001-local";
        ObroroClient.accessToken = "at-user1-local";
        ObroroClient.resetProfile();
    }

    /** A plain activity of the caller showing the fragment. */
    static void host(android.app.Fragment fragment) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists as soon as this
        // returns.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Waits for a new dialog after previous, and returns it. */
    static AlertDialog nextDialog(AlertDialog previous) {
        // Compares by identity, so passing the dialog already shown, or null when none was, waits
        // for one created after it.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    /** The error line that the layout shows below its input, or null when none shows. */
    static CharSequence error(View root, int layoutId) {
        ViewGroup layout = root.findViewById(layoutId);
        // The layout's second child is its error line; a layout with a single child has none.
        TextView line = layout.getChildCount() > 1 ? (TextView) layout.getChildAt(1) : null;
        // A hidden or empty error line counts as no error, so a cleared error reads as null.
        return line == null || line.getVisibility() != View.VISIBLE || line.length() == 0 ? null : line.getText();
    }

    @Before
    public void setUp() {
        setUpClient();
        fragment = new OfferHistoryFragment();
        host(fragment);
    }

    /** The history row of position, scrolled into view as a user would. */
    private View row(int position) {
        ListView list = fragment.getView().findViewById(R.id.fragment_offer_history_list);
        // The list fills only after the history call answers, so this waits for its first child.
        TestHost.idleUntil(() -> list.getChildCount() > 0);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The ListView keeps child views only for visible rows, so the row is found by subtracting
        // the first visible position after scrolling and idling.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the support form from the 42-hour open offer, the fourth row. */
    private View openSupportForm() {
        ((OpenOfferView) row(3)).supportButton.performClick();
        return fragment.getView();
    }

    @Test
    public void historyRowsLeadToTheDialogOrTheSupportFormWhichSends() {
        // Row 1 is a completed transaction and row 2 the first open offer, following getHistory's
        // order: two completed rows, then Step Counter and Recipe Box.
        assertTrue(row(1) instanceof TransactionView);
        assertEquals("Budget Planner", text(row(1), R.id.transaction_offer_name));
        assertEquals("Step Counter", text(row(2), R.id.transaction_offer_name));
        ((OpenOfferView) row(2)).supportButton.performClick();
        // Step Counter's support button shows a dialog saying some offers take longer instead of
        // opening the form; confirming it leaves the form hidden.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fragment.getString(R.string.some_offers_take_longer), shadowOf(wait).getMessage());
        wait.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.getSupportVisibility());

        // Recipe Box, the 42-hour open offer, opens the form showing its name and a payout of
        // +120.
        View form = openSupportForm();
        assertEquals(View.VISIBLE, fragment.getSupportVisibility());
        assertEquals("Recipe Box", text(form, R.id.incomplete_offer_name));
        assertEquals("+120", text(form, R.id.incomplete_offer_transaction_payout));
        type(form, R.id.support_name_input, "Test User");
        type(form, R.id.support_email_input, "user1@example.com");
        form.findViewById(R.id.support_send_btn).performClick();
        // Waits for a dialog newer than the wait dialog, which is the sent confirmation;
        // confirming it hides the form again.
        AlertDialog sent = nextDialog(wait);
        assertEquals(fragment.getString(R.string.msg_sent), shadowOf(sent).getTitle());
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.getSupportVisibility());
    }

    @Test
    public void supportFormChecksEachFieldAndReportsAFailedSend() {
        View form = openSupportForm();
        View send = form.findViewById(R.id.support_send_btn);
        // Each send with a missing field shows one error, in order name then email; the email
        // format and message length errors update while typing, without another send.
        send.performClick();
        assertEquals(fragment.getString(R.string.name_required), error(form, R.id.fragment_support_name_layout));
        type(form, R.id.support_name_input, "Test User");
        send.performClick();
        assertEquals(fragment.getString(R.string.email_required), error(form, R.id.fragment_support_email_layout));
        type(form, R.id.support_email_input, "user1-at-example");
        assertEquals(fragment.getString(R.string.valid_email_required), error(form, R.id.fragment_support_email_layout));
        type(form, R.id.support_email_input, "user1@example.com");
        assertEquals(null, error(form, R.id.fragment_support_email_layout));
        // 201 characters raise the length error and 200 clear it, so the message limit is 200.
        type(form, R.id.support_message_input, "x".repeat(201));
        assertEquals(fragment.getString(R.string.comments_should_not_be_greater),
                error(form, R.id.fragment_support_message_layout));
        type(form, R.id.support_message_input, "x".repeat(200));
        assertEquals(null, error(form, R.id.fragment_support_message_layout));
        // No dialog has been shown in this test yet, so nextDialog(null) below waits for the first
        // one.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ObroroClient.apiKey = "wrong-key";
        // With a wrong API key the send fails: a failure dialog appears and the form stays
        // visible.
        send.performClick();
        AlertDialog failed = nextDialog(null);
        assertEquals(fragment.getString(R.string.failure), shadowOf(failed).getTitle());
        assertEquals(View.VISIBLE, fragment.getSupportVisibility());

        // user2 has no history rows, so a new fragment shows the empty message and hides the list.
        ObroroClient.userId = "user2";
        OfferHistoryFragment empty = new OfferHistoryFragment();
        host(empty);
        TestHost.idleUntil(() -> empty.emptyMessageText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.historyList.getVisibility());
    }
}
