package com.privinex.sdk.ui;

/**
 * Implemented by the activity that hosts the survey pages; index is the page's step index.
 */
public interface ProfileQuestionsInteractionListener {

    void onNextQuestion(int index);

    void onPreviousQuestion(int index);

}
