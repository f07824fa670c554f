/*
 * Lets the user pick one answer to a survey question and returns its position to the caller. The
 * caller passes the question text, the answer list and the current choice as extras. Tapping a row
 * sets RESULT_OK with that position and closes the screen.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrara.app.R;

/**
 * Answer picker for the survey pages. Shows "question" over the answers of "data_source" with
 * "selected_answer" checked, and returns the tapped index as "selected_answer" with RESULT_OK.
 * Back leaves with the default RESULT_CANCELED.
 */
public class AnswersListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obroro_activity_answers_list);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.question)).setText(intent.getStringExtra("question"));

        ListView answersList = findViewById(R.id.answers_list);
        // Single-choice mode is what lets setItemChecked show the radio mark on the preselected
        // row.
        answersList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        answersList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                intent.getStringArrayListExtra("data_source")));
        // -1, which is also the default when the extra is missing, leaves no row checked; for
        // example, 2 checks the third answer.
        int selected = intent.getIntExtra("selected_answer", -1);
        if (selected >= 0) {
            answersList.setItemChecked(selected, true);
        }
        answersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the row position under the same key it arrived with, so the
                // caller reads it back as the new selected_answer.
                setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
                finish();
            }
        });
    }
}
