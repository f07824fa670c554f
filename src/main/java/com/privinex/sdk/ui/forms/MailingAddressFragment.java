/*
 * Survey page that collects a mailing address: two address lines, city, state and zip. Saved
 * profile values are written into the fields when the view is built, and one TextWatcher on the
 * four required fields keeps Continue enabled only while each holds non-blank text. The second
 * address line is optional and unwatched. The profile is updated from all five fields only when
 * Continue is pressed, so leaving through Previous keeps the old values.
 */
package com.privinex.sdk.ui.forms;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.valrara.app.R;

import app.obroro.ObroroClient;

public class MailingAddressFragment extends QuestionFragment {

    public MailingAddressFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Only the page index is read; this page uses no question text or answer list.
            index = getArguments().getInt("index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obroro_fragment_mailing_address, container, false);
        TextView questionNoView = view.findViewById(R.id.obroro_fragment_mailing_address_questionno);
        questionNoView.setText(String.format(questionNoFormat, index - 1));

        final TextInputEditText address1Input = view.findViewById(R.id.obroro_fragment_mailing_address_input_1);
        final TextInputEditText address2Input = view.findViewById(R.id.obroro_fragment_mailing_address_input_2);
        final TextInputEditText cityInput     = view.findViewById(R.id.obroro_fragment_mailing_address_city);
        final TextInputEditText stateInput    = view.findViewById(R.id.obroro_fragment_mailing_address_state);
        final TextInputEditText zipInput      = view.findViewById(R.id.obroro_fragment_mailing_zip_state);


        final Button continueButton = view.findViewById(R.id.obroro_fragment_mailing_address_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is stored as typed, without trimming, even though the check below
                // trims.
                ObroroClient.getProfile().address1 = address1Input.getText().toString();
                ObroroClient.getProfile().address2 = address2Input.getText().toString();
                ObroroClient.getProfile().city = cityInput.getText().toString();
                ObroroClient.getProfile().state = stateInput.getText().toString();
                ObroroClient.getProfile().zip = zipInput.getText().toString();
                listener.onNextQuestion(index);
            }
        });

        Button previousButton = view.findViewById(R.id.obroro_fragment_mailing_address_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed lengths make whitespace-only input count as empty: "  " in city keeps
                // Continue disabled, while " 12 " in zip counts as filled.
                boolean isMailAddressValid = address1Input.getText().toString().trim().length() > 0
                        && cityInput.getText().toString().trim().length() > 0
                        && stateInput.getText().toString().trim().length() > 0
                        && zipInput.getText().toString().trim().length() > 0;
                continueButton.setEnabled(isMailAddressValid);
            }
        };
        // address2Input gets no watcher, so its content never affects Continue.
        address1Input.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        zipInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);

        // restore any previously saved profile data.
        address1Input.setText(ObroroClient.getProfile().address1);
        // Setting text here also runs the watcher, which judges the fields filled so far.
        address2Input.setText(ObroroClient.getProfile().address2);
        cityInput.setText(ObroroClient.getProfile().city);
        stateInput.setText(ObroroClient.getProfile().state);
        zipInput.setText(ObroroClient.getProfile().zip);

        // enable continue button if the required fields are already filled
        boolean isMailAddressValid = address1Input.getText().toString().trim().length() > 0
                && cityInput.getText().toString().trim().length() > 0
                && stateInput.getText().toString().trim().length() > 0
                && zipInput.getText().toString().trim().length() > 0;
        // This final check, made after all five fields are restored, decides the starting state of
        // Continue.
        continueButton.setEnabled(isMailAddressValid);

        return view;
    }
}
