/*
 * Walks the survey pages in SurveyHostActivity as a user would and checks that the answers land in
 * ObroroClient's shared profile. List questions open AnswersListActivity, whose result is handed
 * back to the host by hand. Radio and typed answers are set directly on the page. Further tests
 * check that removing a page does not move the survey on, and how each kind of submission failure
 * on the last page is shown and what its button does.
 */
package com.privinex.sdk.ui.forms;

import static com.privinex.sdk.ui.forms.OfferHistoryFragmentTest.text;
import static com.privinex.sdk.ui.forms.OfferHistoryFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privinex.sdk.rest.model.Profile;
import com.privinex.sdk.ui.AnswersListActivity;
import com.valrara.app.R;
import com.valrara.app.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.obroro.ObroroClient;

@RunWith(RobolectricTestRunner.class)
public class SurveyPagesTest {
    private SurveyHostActivity host;
    private View page;

    @Before
    public void setUp() {
        OfferHistoryFragmentTest.setUpClient();
        host = Robolectric.buildActivity(SurveyHostActivity.class).setup().get();
        // The decor view contains whichever page the host shows, so the text and type helpers find
        // the current page's views after each replace.
        page = host.getWindow().getDecorView();
    }

    private void click(int id) {
        host.findViewById(id).performClick();
    }

    /** Taps the page's answer button, picks answer in AnswersListActivity and hands its result back. */
    private void pick(int buttonId, int answer) {
        click(buttonId);
        // The answer button starts AnswersListActivity for a result; the recorded intent both
        // builds the picker and routes its result back.
        Intent request = shadowOf(host).getNextStartedActivity();
        AnswersListActivity picker = Robolectric.buildActivity(AnswersListActivity.class, request).setup().get();
        ListView answers = picker.findViewById(R.id.answers_list);
        // Waits until the list holds more than answer rows, so getChildAt(answer) exists.
        TestHost.idleUntil(() -> answers.getChildCount() > answer);
        answers.performItemClick(answers.getChildAt(answer), answer, answer);
        // Clicking an item finishes the picker with that answer as its result.
        assertTrue(picker.isFinishing());
        // The host hands it on to the page that asked: the fragment's startActivityForResult is
        // recorded with its "who", and the activity's dispatchActivityResult routes by it.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private RadioButton radio(int groupId, int answer) {
        // Radio answers are the group's children in order, so answer is the child index.
        return (RadioButton) ((RadioGroup) host.findViewById(groupId)).getChildAt(answer);
    }

    @Test
    public void eachPageKeepsItsAnswerAndTheAnswersAreSubmitted() {
        // The first page has index FIRST, 2, and shows "Question 1 of 17", its index minus 1.
        assertEquals("Question 1 of 17", text(page, R.id.obroro_fragment_highest_education_questionno));
        pick(R.id.obroro_fragment_highest_education_answerbtn, 3);
        click(R.id.obroro_fragment_highest_education_continuebtn);
        pick(R.id.obroro_fragment_pretax_income_answerbtn, 2);
        click(R.id.obroro_fragment_pretax_income_continuebtn);
        assertEquals("Where do you live?", text(page, R.id.obroro_fragment_residence_question));
        radio(R.id.obroro_fragment_residence_radiogroup, 1).performClick();
        click(R.id.obroro_fragment_residence_continuebtn);
        click(R.id.obroro_fragment_primary_occupation_previousbtn);
        // show() creates a new fragment instance on each move, so the checked radio shows the
        // answer is kept beyond the page's own state.
        assertTrue(radio(R.id.obroro_fragment_residence_radiogroup, 1).isChecked());
        click(R.id.obroro_fragment_residence_continuebtn);
        pick(R.id.obroro_fragment_primary_occupation_answerbtn, 4);
        click(R.id.obroro_fragment_primary_occupation_continuebtn);
        radio(R.id.obroro_fragment_hispanic_descent_radiogroup, 1).performClick();
        click(R.id.obroro_fragment_hispanic_descent_continuebtn);
        pick(R.id.obroro_fragment_how_children_answerbtn, 0);
        // Answer 0 leaves continue disabled until a birth date is picked, also after going back
        // and coming forward again.
        assertEquals(false, host.findViewById(R.id.obroro_fragment_how_children_continuebtn).isEnabled());
        click(R.id.obroro_fragment_how_children_previousbtn);
        click(R.id.obroro_fragment_hispanic_descent_continuebtn);
        assertEquals(false, host.findViewById(R.id.obroro_fragment_how_children_continuebtn).isEnabled());
        // Picks May 3, 2024, which the profile later holds as 2024-05-03.
        SupportFragmentTest.pickDate(page, R.id.obroro_fragment_how_children_dob_btn);
        click(R.id.obroro_fragment_how_children_continuebtn);
        type(page, R.id.obroro_fragment_mailing_address_input_1, "1 Main St");
        type(page, R.id.obroro_fragment_mailing_address_city, "Springfield");
        type(page, R.id.obroro_fragment_mailing_address_state, "IL");
        // Continue stays disabled until the zip code is typed as well.
        assertEquals(false, host.findViewById(R.id.obroro_fragment_mailing_address_continuebtn).isEnabled());
        type(page, R.id.obroro_fragment_mailing_zip_state, "62701");
        click(R.id.obroro_fragment_mailing_address_continuebtn);

        Profile p = ObroroClient.getProfile();
        // Expected in order: education 3, pre-tax 2, residence 1, occupation 4, hispanic 1,
        // children 0, the picked birth date and the typed city, so each list or radio answer is
        // stored as the index picked.
        assertEquals("3 2 1 4 1 0 2024-05-03 Springfield", p.highestEducationIndex + " " + p.preTaxIndex + " "
                + p.residenceIndex + " " + p.occupationIndex + " " + p.hispanicIndex + " " + p.childrenAnswerIndex + " "
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(p.childDob) + " " + p.city);
        // The host finishing after the processing page marks the end of the survey once the
        // answers are submitted.
        TestHost.idleUntil(host::isFinishing);
    }

    @Test
    public void leavingAPageDoesNotMoveTheSurveyOn() {
        MailingAddressFragment page = new MailingAddressFragment();
        Bundle args = new Bundle();
        args.putInt("index", 20);
        page.setArguments(args);
        host.getFragmentManager().beginTransaction().add(page, "page").commitNow();
        host.getFragmentManager().beginTransaction().remove(page).commitNow();
        // Had removal called onNextQuestion(20), show(21) would be out of range and finish the
        // host, so this proves that removing a page does not move the survey on.
        assertFalse(host.isFinishing());
    }

    /** Shows the last page, ProcessAnswersFragment, and waits for its failure state; returns its button. */
    private Button submitFails() {
        // The index of the last page, ProcessAnswersFragment: 2 + 8 - 1 = 9.
        host.show(SurveyHostActivity.FIRST + SurveyHostActivity.PAGES.length - 1);
        Button button = host.findViewById(R.id.obroro_fragment_process_answers_retrybtn);
        TestHost.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    @Test
    public void rejectedAnswersGoBackAndOtherFailuresRetry() {
        // user2's answers are rejected for an invalid email; the button reads go back and returns
        // to the mailing address page.
        ObroroClient.userId = "user2";
        ObroroClient.accessToken = "at-user2-local";
        Button button = submitFails();
        assertEquals(host.getString(R.string.invalid_email), text(page, R.id.obroro_fragment_process_answers_failed));
        assertEquals(host.getString(R.string.go_back), button.getText());
        button.performClick();
        assertTrue(host.findViewById(R.id.obroro_fragment_mailing_address_continuebtn) != null);

        ObroroClient.userId = "user1";
        ObroroClient.accessToken = "at-user1-local";
        // A residence index of 4 fails with the server's rule in the message, and the button again
        // reads go back.
        ObroroClient.getProfile().residenceIndex = 4;
        button = submitFails();
        assertTrue(text(page, R.id.obroro_fragment_process_answers_failed).toString().contains("residenceIndex must be -1 to 3"));
        assertEquals(host.getString(R.string.go_back), button.getText());

        ObroroClient.getProfile().residenceIndex = 3;
        // An expired token shows request failed and retry; once the token is restored, retry hides
        // the button and the submission completes, finishing the host.
        ObroroClient.accessToken = "expired-token";
        button = submitFails();
        assertEquals(host.getString(R.string.request_failed), text(page, R.id.obroro_fragment_process_answers_failed));
        assertEquals(host.getString(R.string.retry), button.getText());
        ObroroClient.accessToken = "at-user1-local";
        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        TestHost.idleUntil(host::isFinishing);
    }
}
