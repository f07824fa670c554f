/*
 * Support contact form that checks the entered fields, posts them through ObroroClient and reports
 * the outcome in a dialog. The subject spinner decides which fields are shown. The second subject
 * shows a yes/no question, and the answer shows or hides the offer name, completion date and
 * message. The third and fourth subjects show the message directly. validateForm checks fields in
 * a fixed order and focuses the first failure; the send click then builds a DataCallback from
 * whatever is visible. The shared calendar holds the picked completion date, which is shown as
 * MM/dd/yy and sent as yyyy-MM-dd.
 */
package com.privinex.sdk.ui.forms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.obroro.ObroroClient;
import app.obroro.data.DataCallback;
import app.obroro.callback.ApiCallback;
import app.util.common.LogTags;

import com.privinex.sdk.rest.response.ADProfileResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.valrara.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SupportFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public static final int ZERO = 0;
    private final String logTag = LogTags.makeLogTag(getClass().getSimpleName());
    /**
     * Holds the picked completion date; it starts as the current time and also seeds the picker,
     * so a reopened picker shows the last choice.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayofMonth) {
            // Two-digit month, day and year for display on the button only; the sent value is
            // formatted separately from the same calendar.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);

            calendar.set(Calendar.YEAR, year);
            // The picker gives a zero-based month, the same scale as Calendar.MONTH, so it is set
            // unchanged.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayofMonth);

            // The button's own text shows the choice; validateForm treats the placeholder texts as
            // no date picked.
            offerDateButton.setText(dateFormat.format(calendar.getTime()));
            offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
            // After a date is picked, focus moves to the offer name, the next field to fill.
            focusAndShowKeyboard(offerNameInput);

        }
    };
    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    private EditText offerNameInput;
    private Spinner subjectSpinner;
    private ViewGroup within24HoursGroup;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private Button offerDateButton;
    private Button sendButton;
    /**
     * Bound to the same view as messageInputLayout; this field is used for visibility, that one
     * for error state.
     */
    private TextInputLayout messageLayout;
    private TextInputLayout offerNameLayout;
    private TextInputLayout messageInputLayout;
    private TextView unableText;
    private TextView dateCompletedLabel;
    /**
     * Set through setCustomization; while null the send button keeps its default colour and gets
     * no press tint.
     */
    private ADProfileResponse.Customization customization;

    /**
     * Checks name, email presence, email format, completion date, offer name and message in that
     * order, stopping at the first failure. Each check that passes clears its own error. Static,
     * with the fragment passed in, and it needs the fragment's view to exist. A date failure
     * returns early without the keyboard; every other failure ends at the shared focus call below.
     */
    static boolean validateForm(SupportFragment sf) {
        TextInputLayout nameLayout =
                sf.getView().findViewById(R.id.fragment_support_name_layout);
        EditText failingInput;
        TextInputLayout emailLayout;
        if (TextUtils.isEmpty(sf.nameInput.getText().toString())) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(sf.getResources().getString(R.string.name_required));
            failingInput = sf.nameInput;
        } else {
            nameLayout.setErrorEnabled(false);
            emailLayout = sf.getView().findViewById(R.id.fragment_support_email_layout);
            if (TextUtils.isEmpty(sf.emailInput.getText().toString())) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(sf.getResources().getString(R.string.email_required));
                failingInput = sf.emailInput;
            } else {
                emailLayout.setErrorEnabled(false);
                // Format is checked with the platform's EMAIL_ADDRESS pattern; a mismatch falls to
                // the else branch near the end.
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(sf.emailInput.getText().toString()).matches()) {
                    emailLayout.setErrorEnabled(false);
                    // The date is only required while its button is visible, that is, after the
                    // yes answer.
                    if (sf.offerDateButton.getVisibility() == View.VISIBLE) {
                        String datePickerValue = sf.offerDateButton.getText().toString();
                        // Both the original label and the red prompt count as no date picked, so
                        // pressing send again keeps failing until a date is set.
                        if (datePickerValue.equals(sf.getResources().getString(R.string.date_completed)) || datePickerValue.equals("Please tap here to select date")) {
                            sf.offerDateButton.setText("Please tap here to select date");
                            sf.offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                            sf.offerDateButton.requestFocus();
                            return false;
                        }
                    }
                    // The offer name is required only while its layout is visible.
                    if (TextUtils.isEmpty(sf.offerNameInput.getText().toString()) && sf.offerNameLayout.getVisibility() == View.VISIBLE) {
                        sf.offerNameLayout.setErrorEnabled(true);
                        sf.offerNameLayout.setError(sf.getResources().getString(R.string.offer_name_required));
                        failingInput = sf.offerNameInput;
                    } else {
                        sf.offerNameLayout.setErrorEnabled(false);
                        if (TextUtils.isEmpty(sf.messageInput.getText().toString())) {
                            sf.messageInputLayout.setErrorEnabled(true);
                            sf.messageInputLayout.setError(sf.getResources().getString(R.string.message_required));
                            failingInput = sf.messageInput;
                        } else {
                            sf.messageInputLayout.setErrorEnabled(false);
                            // all fields are valid
                            return true;
                        }
                    }
                } else {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(sf.getResources().getString(R.string.valid_email_required));
                    failingInput = sf.emailInput;
                }
            }
        }
        // Reached by the name, email and offer-name failures and the message failure; failingInput
        // is set on each of those paths.
        sf.focusAndShowKeyboard(failingInput);
        return false;
    }

    /**
     * setFocusableInTouchMode lets requestFocus work in touch mode; SHOW_IMPLICIT only asks for
     * the soft keyboard, and the system may decline.
     */
    private void focusAndShowKeyboard(EditText failingInput) {
        failingInput.setFocusableInTouchMode(true);
        failingInput.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(failingInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.obroro_fragment_support, container, false);
        nameInput = view.findViewById(R.id.fragment_support_name_input);
        emailInput = view.findViewById(R.id.fragment_support_email_input);
        messageInput = view.findViewById(R.id.fragment_support_message_input);
        messageLayout = view.findViewById(R.id.fragment_support_message_layout);
        within24HoursGroup = view.findViewById(R.id.fragment_support_24hrs_root);
        yesRadio = view.findViewById(R.id.fragment_support_yes_radiobtn);
        noRadio = view.findViewById(R.id.fragment_support_no_radiobtn);
        unableText = view.findViewById(R.id.fragment_support_unable_text);
        offerNameLayout = view.findViewById(R.id.fragment_support_offername_layout);
        offerNameInput = view.findViewById(R.id.fragment_support_offername_input);
        messageInputLayout = view.findViewById(R.id.fragment_support_message_layout);
        dateCompletedLabel = view.findViewById(R.id.fragment_support_what_date_completed);

        subjectSpinner = view.findViewById(R.id.fragment_support_subject_spinner);
        subjectSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> sadapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.support_subjects,
                android.R.layout.simple_spinner_dropdown_item);
        sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(sadapter);

        sendButton = view.findViewById(R.id.fragment_support_send_btn);

        // Applies only if setCustomization ran before the view was built; later colour changes
        // read the field again.
        if (customization != null) {
            sendButton.setBackgroundColor(
                    Color.parseColor(customization.general_button_support_email_send_static)
            );
        }
        // While the finger is down or moving the background is tinted, and the tint is cleared on
        // release or cancel; returning false lets the click listener still run.
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (customization == null) {
                    return false;
                }
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(
                                Color.parseColor(customization.general_button_support_email_send_on_press),
                                PorterDuff.Mode.SRC_ATOP
                        );
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_BUTTON_PRESS: {
                        v.getBackground().setColorFilter(
                                Color.parseColor(customization.general_button_support_email_send_on_press),
                                PorterDuff.Mode.SRC_ATOP
                        );
                        v.invalidate();
                        break;
                    }
                }
               return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Make sure all entered fields are correct.
                if (!validateForm(SupportFragment.this)) {
                    return;
                }
                final DataCallback entity = new DataCallback();
                entity.name = nameInput.getText().toString();
                // Sends the spinner position as text, e.g. the third subject is sent as 2.
                entity.subject = subjectSpinner.getSelectedItemPosition() + "";
                entity.email = emailInput.getText().toString();
                entity.message = messageInput.getText().toString();
                // Offer name and date are filled only when their widgets are visible and are null
                // otherwise, so subjects without them send no such values.
                if (SupportFragment.this.offerNameLayout.getVisibility() == View.VISIBLE) {
                    entity.offerName = offerNameInput.getText().toString();
                } else {
                    entity.offerName = null;
                }
                if (SupportFragment.this.offerDateButton.getVisibility() == View.VISIBLE) {
                    // The same calendar that the button shows as MM/dd/yy is sent here with a
                    // four-digit year, month and day.
                    entity.dateCompleted = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US).format(calendar.getTime());

                    Log.d(logTag, "completed at: " + entity.dateCompleted);
                } else {
                    entity.dateCompleted = null;
                }

                Log.d(logTag, "SENT: " + entity.toString());
                ObroroClient.getInstance().requestData(entity, ObroroClient.apiKey,
                        ObroroClient.publisherId, new ApiCallback() {
                    @Override
                    public void onFailure(int statusCode, Object errorResponse) {
                        // The answer can come after the form was left, when there is no activity.
                        if (!SupportFragment.this.isAdded()) {
                            return;
                        }
                        Dialog failedDialog = new AlertDialog.Builder(SupportFragment.this.getActivity())
                                .setMessage(R.string.check_internet)
                                .setTitle(R.string.no_connection)
                                .setPositiveButton(R.string.ok,
                                        new ConnectionErrorOkListener(SupportFragment.this)).create();

                        // The dialog is skipped while the activity is finishing, since there is no
                        // window left to show it on.
                        if (!SupportFragment.this.getActivity().isFinishing()) {
                            failedDialog.show();
                        }
                        Log.d(logTag, "Message sending failed: " + "onFailure()");
                    }

                    @Override
                    public void onSuccess(int statusCode, Object output) {
                        // Only 201 counts as sent. Other success codes, or an answer after the form
                        // was left, show nothing.
                        if (statusCode == 201 && SupportFragment.this.isAdded()) {
                            Dialog successDialog = new AlertDialog.Builder(SupportFragment.this.getActivity())
                                    .setMessage(R.string.your_inquiry)
                                    .setTitle(R.string.msg_sent)
                                    .setPositiveButton(R.string.ok,
                                            new InquirySentOkListener(
                                                    SupportFragment.this)).create();

                            if (!SupportFragment.this.getActivity().isFinishing()) {
                                successDialog.show();
                            }
                            // Setting the spinner back to position 0 triggers onItemSelected,
                            // which hides the subject-specific fields again.
                            clearForm();
                        }
                    }
                });
            }
        });

        // show date picker when user hits sry did you complete
        offerDateButton = view.findViewById(R.id.fragment_support_offer_date);
        // Removing the transformation method stops the button style from changing the date text,
        // such as putting it in capitals.
        offerDateButton.setTransformationMethod(null);
        offerDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the calendar's date, which is the current day until a date
                // has been picked.
                new DatePickerDialog(
                        getActivity(),
                        R.style.ADDialogTheme,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                ).show();
            }
        });

        View.OnClickListener ynOptionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // Only the yes answer shows the send button and offer fields; no shows the unable
                // text and hides them all.
                if (v.getId() == R.id.fragment_support_yes_radiobtn && checked) {
                    unableText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.VISIBLE);
                    offerNameLayout.setVisibility(View.VISIBLE);
                    offerDateButton.setVisibility(View.VISIBLE);
                    dateCompletedLabel.setVisibility(View.VISIBLE);
                    // Focus goes to the date button, the first field the yes answer requires.
                    offerDateButton.requestFocus();
                    if (SupportFragment.this.customization != null) {
                        sendButton.setBackgroundColor(
                                Color.parseColor(SupportFragment.this.customization.general_button_support_email_send_static));
                    }
                } else if (v.getId() == R.id.fragment_support_no_radiobtn && checked) {
                    unableText.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.GONE);
                    offerNameLayout.setVisibility(View.GONE);
                    offerDateButton.setVisibility(View.GONE);
                    dateCompletedLabel.setVisibility(View.GONE);
                }
            }
        };

        yesRadio.setOnClickListener(ynOptionListener);
        noRadio.setOnClickListener(ynOptionListener);

        return view;
    }

    /**
     * Every subject change first hides all subject-specific fields and clears the yes/no answer
     * and the field errors. The position then decides what reappears: 1 shows the yes/no question,
     * 2 and 3 show the message and send button, and any other position, including 0, leaves only
     * name, email and subject. Uses getView, so it needs the view to exist.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ((RadioGroup) getView().findViewById(R.id.fragment_support_radiogroup)).clearCheck(); // reset radio group on subject changed
        offerNameLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        within24HoursGroup.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);
        dateCompletedLabel.setVisibility(View.GONE);
        messageInputLayout.setErrorEnabled(false);
        offerNameLayout.setErrorEnabled(false);
        switch(i) {
            case 1:
                messageLayout.setVisibility(View.GONE);
                within24HoursGroup.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                messageLayout.setVisibility(View.VISIBLE);
                within24HoursGroup.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                if (this.customization != null) {
                    sendButton.setBackgroundColor(
                            Color.parseColor(customization.general_button_support_email_send_static));
                }
                // The message is the next field to fill for these subjects, so the keyboard opens
                // on it.
                focusAndShowKeyboard(messageInput);
                break;
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        return;
    }

    /**
     * Resets the inputs and the date label for a new message; the calendar keeps the last picked
     * date, so the picker reopens on it.
     */
    public void clearForm() {
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");
        // Restoring the date_completed text makes validateForm treat the date as unpicked again.
        offerDateButton.setText(getResources().getString(R.string.date_completed));
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
        ((RadioGroup) getView().findViewById(R.id.fragment_support_radiogroup)).clearCheck();
        // Position 0 shows no send button, so this always changes the selection and triggers the
        // reset in onItemSelected.
        subjectSpinner.setSelection(0);
    }

    /**
     * The colour applies at once only if this is called before onCreateView; otherwise it shows
     * from the next subject change or yes answer, while press tinting follows right away.
     */
    public void setCustomization(ADProfileResponse.Customization customization) {
        this.customization = customization;
    }

    /**
     * Needs the view to have been created, since nameInput is bound in onCreateView.
     */
    public void focusNameField() {
        focusAndShowKeyboard(nameInput);
    }
}
