/*
 * Shows the survey question on pre-tax income, the entry at position 2 of the questions list
 * passed in the arguments. onCreate reads the step index and question text from the arguments and
 * the answer choices from a string array resource. The answer button opens AnswersListActivity
 * with those choices and the current selection. onActivityResult stores the picked index in the
 * shared profile's preTaxIndex. Continue and previous hand the index to the listener inherited
 * from QuestionFragment. While preTaxIndex is -1, Continue stays disabled until a result arrives.
 */
package com.privinex.sdk.ui.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.obroro.ObroroClient;

import com.privinex.sdk.ui.AnswersListActivity;
import com.valrara.app.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A simple {@link QuestionFragment} subclass.
 */
public class PreTaxIncomeFragment extends QuestionFragment {


    /**
     * Index into the questions_list argument; the list needs at least three entries.
     */
    private final static int POSITION = 2;
    private Button answerButton;
    private Button continueButton;

    public PreTaxIncomeFragment() {
        // Set in the constructor so the value is ready before onCreate reads it.
        questionPosition = POSITION;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index, answerOptions and question keep the values QuestionFragment
        // gives them.
        if(this.getArguments() != null) {
            index = this.getArguments().getInt("index");
            String[] data = this.getResources().getStringArray(R.array.survey_profile_pretax_income);
            answerOptions = new ArrayList<>(Arrays.asList(data));
            question = this.getArguments().getStringArrayList("questions_list").get(questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.obroro_fragment_pretax_income, container, false);

        TextView mTextView = view.findViewById(R.id.obroro_fragment_pretax_income_questionno);
        // The shown number is index minus one, so index 3 is displayed through questionNoFormat as
        // 2.
        mTextView.setText(String.format(questionNoFormat, index - 1));
        mTextView = view.findViewById(R.id.obroro_fragment_pretax_income_question);
        mTextView.setText(question);

        continueButton = view.findViewById(R.id.obroro_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to next question
                listener.onNextQuestion(index);
            }
        });

        Button previousButton = view.findViewById(R.id.obroro_fragment_pretax_income_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(index);
            }
        });

        answerButton = view.findViewById(R.id.obroro_fragment_pretax_income_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // The options are copied into an ArrayList because putStringArrayListExtra needs
                // that type.
                ArrayList<String> listData = new ArrayList<>(answerOptions);
                intent.putStringArrayListExtra("data_source", listData);
                intent.putExtra("question", question);
                // Passes the current choice, or -1 when none has been made yet.
                intent.putExtra("selected_answer", ObroroClient.getProfile().preTaxIndex);
                // Request code 50 is the value onActivityResult checks for.
                startActivityForResult(intent, 50, null);
            }
        });

        // -1 marks no answer. In that case Continue is disabled and the answer button is drawn in
        // the light text color.
        if(ObroroClient.getProfile().preTaxIndex != -1) {
            answerButton.setText(answerOptions.get(ObroroClient.getProfile().preTaxIndex));
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == 50) {
            if (resultCode == Activity.RESULT_OK) {
                // user picked an option, how exciting!
                int selected = data.getExtras().getInt("selected_answer");
                answerButton.setText(answerOptions.get(selected));
                // Written to the shared profile, so reopening this question shows the same choice
                // and passes it back to the answer list.
                ObroroClient.getProfile().preTaxIndex = selected;
                continueButton.setEnabled(true);
                answerButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.black));
                Log.d(logTag, "user made a choice: " + selected);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // nothing's been chosen yet
                Log.d(logTag, "User did not choose anything");
            }
        }
    }

}
