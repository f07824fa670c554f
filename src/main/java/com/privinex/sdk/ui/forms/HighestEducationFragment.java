/*
 * Survey page for highest education, a single-choice question whose answer index is saved as
 * highestEducationIndex in the shared profile. onCreate reads the page index and, through
 * questionPosition 1, the question text from arguments, and it loads the options from a resource
 * array. The answer button opens AnswersListActivity with request code 50, and onActivityResult
 * writes the chosen index, shows its text and enables Continue. Continue and Previous only pass
 * index to the inherited listener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.privinex.sdk.ui.AnswersListActivity;
import com.valrara.app.R;

import app.obroro.ObroroClient;

import java.util.ArrayList;
import java.util.Arrays;

public class HighestEducationFragment extends QuestionFragment {
    private Button answerButton, continueButton;
    public HighestEducationFragment() {
       // Index into "questions_list" that onCreate uses, here the second entry.
       questionPosition = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 50 are handled, and other codes pass without effect; a
        // missing "selected_answer" extra reads as 0.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            int selected_answer = extras.getInt("selected_answer");
            // The index must lie within answerOptions; any choice completes this page, so Continue
            // is enabled right after it is saved.
            answerButton.setText(answerOptions.get(selected_answer));
            ObroroClient.getProfile().highestEducationIndex = selected_answer;
            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

            Log.d(logTag, "user made a choice: " + selected_answer);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            index = bundle.getInt("index");
            // The order of this array fixes what each saved highestEducationIndex means.
            String[] page_data_array = getResources().getStringArray(R.array.survey_profile_highest_education);
            answerOptions = new ArrayList<>(Arrays.asList(page_data_array));
            // take questionPosition from child classes to initialise the questinos
            question = getArguments().getStringArrayList("questions_list").get(questionPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obroro_fragment_highest_education, container, false);
        TextView questionNoView = view.findViewById(R.id.obroro_fragment_highest_education_questionno);
        questionNoView.setText(String.format(questionNoFormat, index - 1));

        TextView questionView = view.findViewById(R.id.obroro_fragment_highest_education_question);
        questionView.setText(question);

        continueButton = view.findViewById(R.id.obroro_fragment_highest_education_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(index);
            }
        });

        Button previousButton = view.findViewById(R.id.obroro_fragment_highest_education_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });

        answerButton = view.findViewById(R.id.obroro_fragment_highest_education_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                ArrayList<String> options = new ArrayList<>(answerOptions);
                intent.putStringArrayListExtra("data_source", options);
                intent.putExtra("question", question);
                // Sends the current index, -1 when none, together with a copy of the options and
                // the question.
                intent.putExtra("selected_answer", ObroroClient.getProfile().highestEducationIndex);
                startActivityForResult(intent, 50, null);
            }
        });

        // -1 marks no answer; a saved index only restores the button text, while the unanswered
        // case disables Continue and shows the hint color.
        if (ObroroClient.getProfile().highestEducationIndex != -1) {
            answerButton.setText(answerOptions.get(ObroroClient.getProfile().highestEducationIndex));
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return view;
    }
}
