package com.privinex.sdk.ui.forms;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.privinex.sdk.ui.ProfileQuestionsInteractionListener;

import java.util.ArrayList;
import java.util.Arrays;

/** The caller's host of the survey pages, as in the README's "Survey pages example". */
public class SurveyHostActivity extends Activity implements ProfileQuestionsInteractionListener {
    /** The pages in turn; a page's index is FIRST + its place here ("Question index-1 of 17"). */
    static final Class<?>[] PAGES = {HighestEducationFragment.class, PreTaxIncomeFragment.class,
            ResidenceFragment.class, PrimaryOccupationFragment.class, HispanicDescentFragment.class,
            ChildrenFragment.class, MailingAddressFragment.class, ProcessAnswersFragment.class};
    static final int FIRST = 2;
    /** The question texts; each page reads its own by position. */
    static final ArrayList<String> QUESTIONS = new ArrayList<>(Arrays.asList("Gender?",
            "Highest education?", "Income before taxes?", "Where do you live?", "Marital status?",
            "Primary occupation?", "Of Hispanic descent?", "Race?", "How many children?"));
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        show(FIRST);
    }

    /** Shows the page of index; past either end the survey is over. */
    void show(int index) {
        if (index < FIRST || index >= FIRST + PAGES.length) {
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("questions_list", QUESTIONS);
        getFragmentManager().beginTransaction().replace(frame.getId(),
                Fragment.instantiate(this, PAGES[index - FIRST].getName(), args)).commitNow();
    }

    @Override
    public void onNextQuestion(int index) {
        show(index + 1);
    }

    @Override
    public void onPreviousQuestion(int index) {
        show(index - 1);
    }
}
