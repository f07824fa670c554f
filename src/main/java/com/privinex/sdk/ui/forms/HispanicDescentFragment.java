/*
 * Survey page for Hispanic descent, answered in a radio group on the page rather than on a
 * separate list screen. onCreateView labels each radio button from the resource array, checks the
 * one matching the saved hispanicIndex and keeps Continue disabled until some button is checked. A
 * click saves that button's position in the group as hispanicIndex.
 */
package com.privinex.sdk.ui.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrara.app.R;

import app.obroro.ObroroClient;

import java.util.ArrayList;
import java.util.Arrays;

public class HispanicDescentFragment extends QuestionFragment {
    private Button continueButton;

    public HispanicDescentFragment() {
        // Picks the seventh entry (position 6) of "questions_list" in onCreate.
        questionPosition = 6;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            index = bundle.getInt("index");
            String page_data_array[] = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
            answerOptions = new ArrayList<>(Arrays.asList(page_data_array));
            // take questionPosition from child classes to initialise the questinos
            question = getArguments().getStringArrayList("questions_list").get(questionPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obroro_fragment_hispanic_descent, container, false);
        TextView questionNoView = view.findViewById(R.id.obroro_fragment_hispanic_descent_questionno);
        questionNoView.setText(String.format(questionNoFormat, index - 1));

        TextView questionView = view.findViewById(R.id.obroro_fragment_hispanic_descent_question);
        questionView.setText(question);

        continueButton = view.findViewById(R.id.obroro_fragment_hispanic_descent_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(index);
            }
        });

        Button previousButton = view.findViewById(R.id.obroro_fragment_hispanic_descent_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });

        RadioGroup radioGroup = view.findViewById(R.id.obroro_fragment_hispanic_descent_radiogroup);

        View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    // The saved value is the child's position in the group, the same number the
                    // restore loop compares with i.
                    ObroroClient.getProfile().hispanicIndex = radioGroup.indexOfChild(radioButton);
                    continueButton.setEnabled(true);
                }
            }
        };

        // Disabled first; the loop below turns it back on only if a saved index matches a button.
        continueButton.setEnabled(false);

        // answerOptions needs at least as many entries as the group has children, since entry i
        // labels child i, and every child must be a RadioButton for the cast. A saved
        // hispanicIndex of 1 checks the second button; -1 or an index past the last child checks
        // none.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setText(answerOptions.get(i));
            radioButton.setOnClickListener(optionClickListener);

            if (ObroroClient.getProfile().hispanicIndex == i) {
                radioButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }
}
