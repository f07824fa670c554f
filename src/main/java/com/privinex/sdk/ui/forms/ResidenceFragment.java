/*
 * Survey screen asking for residence. Its options come from a string-array resource, and the
 * choice is stored in the shared profile object from ObroroClient. onCreate reads the index and
 * the question text from the arguments. onCreateView labels the radio buttons and keeps Continue
 * disabled until a choice exists. A choice counts whether it is made now or was saved earlier,
 * because the saved residenceIndex is checked again on every build.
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

import androidx.annotation.Nullable;

import com.valrara.app.R;

import app.obroro.ObroroClient;

import java.util.ArrayList;
import java.util.Arrays;

public class ResidenceFragment extends QuestionFragment {

    private Button continueButton;

    public ResidenceFragment() {
        // Position of this screen's question text within the questions_list argument.
        this.questionPosition = 3;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            String[] optionsArray =
                    getResources().getStringArray(R.array.survey_profile_residence);
            this.answerOptions = new ArrayList<>(Arrays.asList(optionsArray));
            // Requires questions_list to hold at least four entries, since position 3 is read.
            this.question = getArguments().getStringArrayList("questions_list")
                    .get(questionPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header shows index minus one, so index 5 reads Question 4 of 17.
        final View view = inflater.inflate(R.layout.obroro_fragment_residence, container, false);
        ((TextView)view.findViewById(R.id.obroro_fragment_residence_questionno)).setText(String.format(super.questionNoFormat, index-1));
        ((TextView)view.findViewById(R.id.obroro_fragment_residence_question)).setText(this.question);
        continueButton = view.findViewById(R.id.obroro_fragment_residence_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(index);
            }
        });
        view.findViewById(R.id.obroro_fragment_residence_previousbtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPreviousQuestion(index);
                    }
                });

        final RadioGroup radioGroup = view.findViewById(R.id.obroro_fragment_residence_radiogroup);

        View.OnClickListener optionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton button = (RadioButton) v;
                if (button.isChecked()) {
                    // The stored value is the button's position in the group, the same number the
                    // loop below compares to restore the check.
                    ObroroClient.getProfile().residenceIndex = radioGroup.indexOfChild(button);
                }
                continueButton.setEnabled(true);
            }
        };

        // Disabled first, so that only a saved or new choice enables it.
        continueButton.setEnabled(false);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            // Each child must be a RadioButton, and the resource must have at least as many
            // options as the group has children.
            button.setText(this.answerOptions.get(i));
            button.setOnClickListener(optionListener);
            if (ObroroClient.getProfile().residenceIndex == i) {
                button.setChecked(true);
                continueButton.setEnabled(true);
            }

        }
        return view;
    }
}
