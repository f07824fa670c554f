/*
 * Survey page that asks about children and, for every answer but the last, a child's date of
 * birth, keeping both in the shared profile from ObroroClient.getProfile(). onCreate loads the
 * answer list and question text from arguments, and onCreateView wires the buttons and restores
 * saved state. The answer button opens AnswersListActivity, whose result arrives in
 * onActivityResult under request code 50. Choosing an answer clears any saved date, so the date
 * picker, through dateSetListener and setDate, must be used again before Continue is enabled,
 * unless the last option was chosen, which hides the date fields. setDate touches the buttons, so
 * it works only after onCreateView has run.
 */
package com.privinex.sdk.ui.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.privinex.sdk.ui.AnswersListActivity;
import com.valrara.app.R;

import app.obroro.ObroroClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChildrenFragment extends QuestionFragment {

    private Button answerButton, continueButton, dobButton;
    private TextView dobView;
    private View dobUnderline;
    /**
     * Shared by the picker and setDate: it starts at the current moment, sets the date the picker
     * opens at, and keeps the last picked date even after an answer change clears childDob.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Hands the picked date to setDate; the month arrives zero-based, as Calendar uses it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year,
                              int month, int dayOfMonth) {
            setDate(year, month, dayOfMonth);
        }
    };

    public ChildrenFragment() {
        // Selects which entry of "questions_list" onCreate reads as the question text, here the
        // ninth (position 8).
        questionPosition = 8;
    }

    /**
     * Writes the day into the shared calendar, leaving its time of day as it was, shows it as
     * MM/dd/yy and saves it as childDob; month 2 shows as 03 because Calendar months start at 0. A
     * date is the last input this page needs, so Continue is enabled and the text turns black from
     * the hint color.
     */
    private void setDate(int year, int month, int dayOfMonth) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dobButton.setText(dateFormat.format(calendar.getTime()));
        ObroroClient.getProfile().childDob = calendar.getTime();
        continueButton.setEnabled(true);
        dobButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the answer list started with request code 50; the extras must hold
        // "selected_answer", and a missing key reads as 0, the first option.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            int selected_answer = extras.getInt("selected_answer");
            answerButton.setText(answerOptions.get(selected_answer));
            ObroroClient.getProfile().childrenAnswerIndex = selected_answer;
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            //reset any previously selected DOB
            ObroroClient.getProfile().childDob = null;
            // The date button goes back to its hint text and light color to match the cleared
            // date.
            dobButton.setText(getResources().getString(R.string.date_completed));
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));

            // The last option needs no date: with four options, index 3 hides the date row and
            // allows Continue, while 0 to 2 show it and keep Continue off until setDate runs.
            if (selected_answer == answerOptions.size() - 1) {
                continueButton.setEnabled(true);
                dobButton.setVisibility(View.GONE);
                dobView.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {

                continueButton.setEnabled(false);
                dobButton.setVisibility(View.VISIBLE);
                dobView.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }

            Log.d(logTag, "user made a choice: " + selected_answer);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments nothing is loaded here, and the fields keep whatever values they
        // already had.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            index = bundle.getInt("index");
            // The order of this resource array defines the indexes saved as childrenAnswerIndex,
            // and its last entry is the one that skips the date.
            String page_data_array[] = getResources().getStringArray(R.array.survey_profile_children_answers);
            answerOptions = new ArrayList<>(Arrays.asList(page_data_array));
            question = getArguments().getStringArrayList("questions_list").get(questionPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obroro_fragment_how_children, container, false);
        TextView questionNoView = view.findViewById(R.id.obroro_fragment_how_children_questionno);
        // Shows index - 1 through the inherited questionNoFormat.
        questionNoView.setText(String.format(questionNoFormat, index - 1));

        TextView questionView = view.findViewById(R.id.obroro_fragment_how_children_question);
        questionView.setText(question);

        dobView = view.findViewById(R.id.obroro_fragment_how_children_dob);
        dobButton = view.findViewById(R.id.obroro_fragment_how_children_dob_btn);
        dobUnderline = view.findViewById(R.id.obroro_fragment_how_children_dob_underline);

        continueButton = view.findViewById(R.id.obroro_fragment_how_children_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(index);
            }
        });

        Button previousButton = view.findViewById(R.id.obroro_fragment_how_children_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });

        answerButton = view.findViewById(R.id.obroro_fragment_how_children_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                ArrayList<String> options = new ArrayList<>(answerOptions);
                intent.putStringArrayListExtra("data_source", options);
                intent.putExtra("question", question);
                // Sends the saved index along with a copy of the options and the question; -1
                // stands for no answer yet.
                intent.putExtra("selected_answer", ObroroClient.getProfile().childrenAnswerIndex);
                startActivityForResult(intent, 50, null);
            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picked date goes to dateSetListener and from there to setDate.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        R.style.ADDialogTheme,
                        dateSetListener,
                        // open the picker at the calendar's current date
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();

            }
        });

        /******** Set initial visibility states ********/
        if (ObroroClient.getProfile().childrenAnswerIndex != -1) {
            // -1 means no answer was saved; a saved index restores the answer text and shows the
            // date row unless it is the last option.
            answerButton.setText(answerOptions.get(ObroroClient.getProfile().childrenAnswerIndex));
            if (ObroroClient.getProfile().childrenAnswerIndex == answerOptions.size() - 1) {
                dobButton.setVisibility(View.GONE);
                dobView.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                dobButton.setVisibility(View.VISIBLE);
                dobView.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }
        } else {
            // With no answer yet, Continue starts off and both buttons use the light hint color.
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        // This block runs last, so its Continue state overrides the one set above.
        if (ObroroClient.getProfile().childDob != null) {
            continueButton.setEnabled(true);
            Date dob = ObroroClient.getProfile().childDob;
            // Loading the saved date into the calendar makes the picker open at it and lets
            // setDate redraw it as MM/dd/yy; setDate writes the same date back to childDob.
            calendar.setTime(dob);
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            // Without a saved date, Continue is enabled only for the last option, which needs no
            // date.
            if (ObroroClient.getProfile().childrenAnswerIndex == answerOptions.size() - 1) {
                continueButton.setEnabled(true);
            }
        }
        return view;
    }


}
