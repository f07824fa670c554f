/*
 * Base class for the survey question screens, holding their shared state and the host's listener.
 * onAttach requires the host context to implement ProfileQuestionsInteractionListener and throws
 * otherwise; onDetach clears the reference, so the listener is set only while attached.
 */
package com.privinex.sdk.ui.forms;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.privinex.sdk.ui.ProfileQuestionsInteractionListener;
import app.util.common.LogTags;

import java.util.List;

public class QuestionFragment extends Fragment {

    protected final String logTag = LogTags.makeLogTag(getClass().getSimpleName());
    protected int index;
    protected String question;
    protected List<String> answerOptions;
    protected int questionPosition;
    protected ProfileQuestionsInteractionListener listener;
    /**
     * Filled in with String.format and one number; the total of 17 is fixed in the text.
     */
    protected String questionNoFormat = "Question %d of 17";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProfileQuestionsInteractionListener) {
            listener = (ProfileQuestionsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ProfileQuestionsInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
