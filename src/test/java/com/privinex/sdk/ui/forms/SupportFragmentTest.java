/*
 * Tests SupportFragment on its own, hosted the same way as in OfferHistoryFragmentTest. The
 * subject spinner decides which fields show and which ones a send checks, and the offer date comes
 * from a date picker. A successful send shows the sent dialog and clears the form, while a
 * rejected key shows a no-connection dialog. Each test ends with sendAndLeave, which removes the
 * fragment while its send is still pending.
 */
package com.privinex.sdk.ui.forms;

import static com.privinex.sdk.ui.forms.OfferHistoryFragmentTest.error;
import static com.privinex.sdk.ui.forms.OfferHistoryFragmentTest.nextDialog;
import static com.privinex.sdk.ui.forms.OfferHistoryFragmentTest.text;
import static com.privinex.sdk.ui.forms.OfferHistoryFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.valrara.app.R;
import com.valrara.app.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.obroro.ObroroClient;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    private SupportFragment fragment;
    private View form;

    @Before
    public void setUp() {
        OfferHistoryFragmentTest.setUpClient();
        fragment = new SupportFragment();
        OfferHistoryFragmentTest.host(fragment);
        form = fragment.getView();
    }

    private void subject(int position) {
        ((Spinner) form.findViewById(R.id.fragment_support_subject_spinner)).setSelection(position);
        // The spinner's selection is delivered through the main looper, so idling is needed before
        // the new subject's fields show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown(int id) {
        return form.findViewById(id).getVisibility();
    }

    private void send() {
        form.findViewById(R.id.fragment_support_send_btn).performClick();
    }

    /** Taps the date button and picks May 3, 2024 in the date picker; returns the picker. */
    static AlertDialog pickDate(View root, int buttonId) {
        root.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 is May and the date button then reads 05/03/24.
        picker.updateDate(2024, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date-set callback update the button before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void missingRewardWithADateIsSentAndTheFormCleared() {
        type(form, R.id.fragment_support_name_input, "Test User");
        type(form, R.id.fragment_support_email_input, "user1@example.com");
        subject(1);
        // Subject 1 shows the 24-hour block; answering no shows the unable text and hides the send
        // button.
        assertEquals(View.VISIBLE, shown(R.id.fragment_support_24hrs_root));
        form.findViewById(R.id.fragment_support_no_radiobtn).performClick();
        assertEquals(View.VISIBLE, shown(R.id.fragment_support_unable_text));
        assertEquals(View.GONE, shown(R.id.fragment_support_send_btn));
        form.findViewById(R.id.fragment_support_yes_radiobtn).performClick();
        assertEquals(View.GONE, shown(R.id.fragment_support_unable_text));
        // Answering yes hides that text again and reveals the offer-name field.
        assertEquals(View.VISIBLE, shown(R.id.fragment_support_offername_layout));
        type(form, R.id.fragment_support_offername_input, "Recipe Box");
        type(form, R.id.fragment_support_message_input, "No coins yet");
        send();
        // Without a date nothing is sent, and the date button still shows its prompt.
        assertEquals("Please tap here to select date", text(form, R.id.fragment_support_offer_date));

        AlertDialog picker = pickDate(form, R.id.fragment_support_offer_date);
        assertEquals("05/03/24", text(form, R.id.fragment_support_offer_date));
        send();
        // The picker is the latest dialog so far, so waiting for a newer one finds the sent
        // dialog.
        AlertDialog sent = nextDialog(picker);
        assertEquals(fragment.getString(R.string.msg_sent), shadowOf(sent).getTitle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(form, R.id.fragment_support_name_input).toString());
        // After the sent dialog the name is empty and the 24-hour block hidden, so the form is
        // back at its start.
        assertEquals(View.GONE, shown(R.id.fragment_support_24hrs_root));
        sendAndLeave();
    }

    /** Sends a general question and leaves the form before the answer comes. */
    private void sendAndLeave() {
        type(form, R.id.fragment_support_name_input, "Test User");
        type(form, R.id.fragment_support_email_input, "user1@example.com");
        subject(3);
        type(form, R.id.fragment_support_message_input, "Where are my coins?");
        send();
        // The fragment is removed right after the send, before the answer arrives; settle() then
        // handles that answer with the fragment already gone.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        TestHost.settle();
    }

    @Test
    public void subjectsShowTheirFieldsAndEachFieldIsChecked() {
        subject(2);
        // Subject 2 shows only the message field, with no 24-hour block and no date button.
        assertEquals(View.GONE, shown(R.id.fragment_support_24hrs_root));
        assertEquals(View.VISIBLE, shown(R.id.fragment_support_message_layout));
        assertEquals(View.GONE, shown(R.id.fragment_support_offer_date));
        // A send shows one error at a time, in order name, email, email format, then message.
        send();
        assertEquals(fragment.getString(R.string.name_required), error(form, R.id.fragment_support_name_layout));
        type(form, R.id.fragment_support_name_input, "Test User");
        send();
        assertEquals(fragment.getString(R.string.email_required), error(form, R.id.fragment_support_email_layout));
        type(form, R.id.fragment_support_email_input, "user1-at-example");
        send();
        assertEquals(fragment.getString(R.string.valid_email_required), error(form, R.id.fragment_support_email_layout));
        type(form, R.id.fragment_support_email_input, "user1@example.com");
        send();
        assertEquals(fragment.getString(R.string.message_required), error(form, R.id.fragment_support_message_layout));

        subject(1);
        form.findViewById(R.id.fragment_support_yes_radiobtn).performClick();
        AlertDialog picker = pickDate(form, R.id.fragment_support_offer_date);
        send();
        // With yes answered and a date picked, the offer name is the remaining missing field.
        assertEquals(fragment.getString(R.string.offer_name_required), error(form, R.id.fragment_support_offername_layout));
        subject(0);
        // Subject 0 hides both the send button and the message field.
        assertEquals(View.GONE, shown(R.id.fragment_support_send_btn));
        assertEquals(View.GONE, shown(R.id.fragment_support_message_layout));

        subject(3);
        type(form, R.id.fragment_support_message_input, "Where are my coins?");
        ObroroClient.apiKey = "wrong-key";
        send();
        // picker is the last dialog so far, so this waits for the failure dialog; a rejected key
        // is titled no connection here, unlike the failure title in OfferHistoryFragment's form.
        AlertDialog failed = nextDialog(picker);
        assertEquals(fragment.getString(R.string.no_connection), shadowOf(failed).getTitle());
        sendAndLeave();
    }
}
