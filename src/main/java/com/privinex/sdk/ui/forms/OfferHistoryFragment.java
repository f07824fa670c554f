/*
 * Shows the user's offer history in a list and lets them file a missing-credits support request
 * for an open offer. onCreateView starts an asynchronous history request through ObroroClient and
 * passes this fragment to the callback. HistoryAdapter draws rows with no clickId as completed
 * transactions and the rest as open offers. An open offer's support button either switches to the
 * support form or shows an explanatory dialog. Opening the form through showIncompleteOfferDetails
 * stores selectedTransaction. onClick later validates the form and sends the name, email and
 * message together with that transaction's fields. showResultDialog maps the reply to one of three
 * dialogs. The static helpers take the fragment as a parameter and call getView() on it, so they
 * only work after onCreateView has run.
 */
package com.privinex.sdk.ui.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.obroro.ObroroClient;
import app.obroro.data.DataCallback;
import app.util.common.LogTags;

import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.ui.OpenOfferView;
import com.privinex.sdk.ui.TransactionView;
import com.google.android.material.textfield.TextInputLayout;
import com.valrara.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OfferHistoryFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    ListView historyList;
    ProgressBar progressBar;
    TextView emptyMessageText;
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    final String logTag = LogTags.makeLogTag(getClass().getSimpleName());
    /**
     * supportContainer and historyContainer are toggled as a pair by showSupportContainer and
     * showHistory, so only one of them is visible at a time.
     */
    private RelativeLayout supportContainer;
    private RelativeLayout historyContainer;
    /**
     * Null until showIncompleteOfferDetails runs. onClick reads its fields, so the form must have
     * been opened through that method before the send button is pressed.
     */
    private Transaction selectedTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.obroro_fragment_offer_history, container, false);

        historyList = view.findViewById(R.id.fragment_offer_history_list);
        progressBar = view.findViewById(R.id.fragment_offer_history_progressbar);
        emptyMessageText = view.findViewById(R.id.empty_message_text_view);
        supportContainer = view.findViewById(R.id.support_container);
        historyContainer = view.findViewById(R.id.offer_history_container);


        Button sendButton = view.findViewById(R.id.support_send_btn);
        // The send button is routed to this fragment's onClick, which filters on its id.
        sendButton.setOnClickListener(this);
        Log.d(logTag, "onCreateView");
        // The progress bar is shown before the asynchronous request. Nothing in this class sets it
        // back to hidden.
        progressBar.setVisibility(View.VISIBLE);
        // Reads the static ids held by ObroroClient, so they must already be set when this view is
        // created.
        ObroroClient.getInstance().getHistory(ObroroClient.publisherId, ObroroClient.profileId, ObroroClient.userId, new TransactionHistoryCallback(this));
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.support_send_btn) {
            // Nothing is sent unless every field passes. validateInputs has already shown the
            // error and focused the first failing field.
            if (validateInputs()){
                progressBar.setVisibility(View.VISIBLE);
                //sending information to ticket service;
                EditText nameField = getView().findViewById(R.id.support_name_input);
                EditText emailField = getView().findViewById(R.id.support_email_input);
                EditText commentsField = getView().findViewById(R.id.support_message_input);
                // An empty message becomes the two-character string '' so the request never
                // carries an empty message. For example, "" is sent as '', while "late" stays
                // "late".
                String comments = commentsField.getText().toString().isEmpty() ? "''" : commentsField.getText().toString();

                DataCallback data = new DataCallback();
                data.name = nameField.getText().toString();
                data.email = emailField.getText().toString();
                // The reason is always the fixed value missingcredits, whatever the user typed.
                data.reason = "missingcredits";
                data.message = comments;
                // These four values identify the offer the form was opened for and come from
                // selectedTransaction.
                data.offerName = selectedTransaction.offerName;
                data.offerId = selectedTransaction.offerId;
                data.clickId = selectedTransaction.clickId;
                data.timestamp = selectedTransaction.timestamp;

                Log.d(logTag, "SENT: " + data.toString());
                // The request uses the static apiKey and publisherId. The callback is given this
                // fragment so the reply can be applied to it.
                ObroroClient.getInstance().requestData(data, ObroroClient.apiKey, ObroroClient.publisherId, new MessageSendCallback(this));
            }
        }

    }

    /**
     * Watches one of the three support inputs. After each edit it clears that field's error by
     * dispatching on the watched view's id.
     */
    private class ValidationWatcher implements TextWatcher {
        private View watchedView;

        ValidationWatcher(View v){
            this.watchedView = v;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A view with any other id is ignored.
            if (watchedView.getId() == R.id.support_name_input) {
                clearNameError(OfferHistoryFragment.this);
            } else if (watchedView.getId() == R.id.support_message_input) {
                clearMessageError(OfferHistoryFragment.this);
            } else if (watchedView.getId() == R.id.support_email_input) {
                clearEmailError(OfferHistoryFragment.this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("","");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("","");
        }
    }

    private void focusAndShowKeyboard(EditText editText) {
            // Making the field focusable in touch mode first lets requestFocus succeed even when
            // the device is in touch mode.
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            keyboard.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
    }

    private void requestFocusWithSoftInput(View view) {
        // The window's soft input mode is changed only when the view actually took focus. This
        // needs the fragment to be attached to an activity.
        if(view.requestFocus()) {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Checks four conditions in this order: name present, email present, email matching
     * Patterns.EMAIL_ADDRESS, and message at most 200 characters. It stops at the first failure,
     * sets that field's error, focuses it and returns false. For example, with a name but an empty
     * email it returns false and never looks at the message.
     */
    private boolean validateInputs() {
        TextInputLayout nameTextInputLayout = getView().findViewById(R.id.fragment_support_name_layout);
        EditText nameField = getView().findViewById(R.id.support_name_input);
        EditText emailField = getView().findViewById(R.id.support_email_input);
        EditText commentsField = getView().findViewById(R.id.support_message_input);

        try {
            if (TextUtils.isEmpty(nameField.getText().toString())) {
                nameTextInputLayout.setErrorEnabled(true);
                nameTextInputLayout.setError(getResources().getString(R.string.name_required));
                focusAndShowKeyboard(nameField);
                return false;
            } else {
                // A passing field has its error turned off, so an error left from an earlier
                // attempt disappears.
                nameTextInputLayout.setErrorEnabled(false);

            }


            final TextInputLayout emailTextInputLayout = getView().findViewById(R.id.fragment_support_email_layout);
            if (TextUtils.isEmpty(emailField.getText().toString())) {
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(getResources().getString(R.string.email_required));
                focusAndShowKeyboard(emailField);
                return false;
            } else {
                emailTextInputLayout.setErrorEnabled(false);

            }
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(getResources().getString(R.string.valid_email_required));
                focusAndShowKeyboard(emailField);
                return false;
            } else {
                emailTextInputLayout.setErrorEnabled(false);
            }

            // The limit is inclusive: 200 characters pass and 201 fail.
            if (commentsField.getText().toString().length() > 200) {
                final TextInputLayout commentsLayout = getView().findViewById(R.id.fragment_support_message_layout);
                commentsLayout.setErrorEnabled(true);
                commentsLayout.setError(getResources().getString(R.string.comments_should_not_be_greater));
                focusAndShowKeyboard(commentsField);
                return false;
            } else {
                final TextInputLayout commentsLayout = getView().findViewById(R.id.fragment_support_message_layout);
                commentsLayout.setErrorEnabled(false);
            }

        }
        catch(Exception e) {
            Log.d(logTag, "" + e);
        }
        return true;
    }

    /**
     * With true the support form is shown and the history hidden; with false it is the reverse.
     */
    static void showSupportContainer(OfferHistoryFragment fragment, boolean isSupportAfterReturn){
        if(isSupportAfterReturn) {
            fragment.supportContainer.setVisibility(View.VISIBLE);
            fragment.historyContainer.setVisibility(View.GONE);
        } else {
            fragment.supportContainer.setVisibility(View.GONE);
            fragment.historyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the name error and refocuses the name field; no validation is run.
     */
    static void clearNameError(OfferHistoryFragment fragment){
        TextInputLayout nameTextInputLayout = fragment.getView().findViewById(R.id.fragment_support_name_layout);
        EditText editText = fragment.getView().findViewById(R.id.support_name_input);
        nameTextInputLayout.setErrorEnabled(false);
        fragment.requestFocusWithSoftInput(editText);
    }

    /**
     * Runs the full validateInputs. Only when every field passes is the message error hidden and
     * the message field refocused. If an earlier field fails, that field gets the error and the
     * focus instead.
     */
    static void clearMessageError(OfferHistoryFragment fragment) {
            TextInputLayout commentsTextInputLayout = fragment.getView().findViewById(R.id.fragment_support_message_layout);
            EditText editText = fragment.getView().findViewById(R.id.support_message_input);
            if (fragment.validateInputs()) {
                commentsTextInputLayout.setErrorEnabled(false);
                fragment.requestFocusWithSoftInput(editText);
            }
    }

    /**
     * Works like clearMessageError: the email error is cleared only after the whole form
     * validates.
     */
    static void clearEmailError(OfferHistoryFragment fragment) {
        TextInputLayout emailTextInputLayout = fragment.getView().findViewById(R.id.fragment_support_email_layout);
        EditText editText = fragment.getView().findViewById(R.id.support_email_input);
            if (fragment.validateInputs()) {
                    emailTextInputLayout.setErrorEnabled(false);
                fragment.requestFocusWithSoftInput(editText);
            }
    }

    /**
     * result is compared by content with the localized failure, success and incomplete_offer
     * strings. A string matching none of them leaves the builder empty, so the dialog has no
     * title, message or button. The incomplete-offer case sets no title.
     */
    static void showResultDialog(OfferHistoryFragment fragment, String result) {
        DialogInterface.OnClickListener listener = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        if (result.contentEquals(fragment.getString(R.string.failure))) {
            builder.setMessage(R.string.requesting_support_ticket_has_failed);
            builder.setTitle(R.string.failure);
            // Each button listener is built with the fragment, so its click can act on this
            // screen.
            listener = new NoOpDialogClickListener(fragment);
            builder.setPositiveButton(R.string.ok, listener);
        } else if (result.contentEquals(fragment.getString(R.string.success))) {
            builder.setMessage(R.string.your_inquiry);
            builder.setTitle(R.string.msg_sent);
            listener = new DismissFlagListener(fragment);
            builder.setPositiveButton(R.string.ok, listener);
        } else if (result.contentEquals(fragment.getString(R.string.incomplete_offer))) {
            builder.setMessage(R.string.some_offers_take_longer);
            listener = new NoOpDialogCancelListener(fragment);
            builder.setPositiveButton(R.string.return_to_history, listener);
        }

        // The dialog is created in every case; the finishing check only decides whether it is
        // shown.
        Dialog dialog = builder.create();

        // The dialog is not shown while getActivity() is finishing.
        if (!fragment.getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Prepares the support form for transaction t. It fills the description, name, payout and date
     * views, empties and unfocuses the three inputs, attaches a ValidationWatcher to each, and
     * turns off the name and email errors. It stores t last as selectedTransaction for onClick to
     * use.
     */
    static void showIncompleteOfferDetails(OfferHistoryFragment fragment, Transaction t) {
        TextView descriptionField = fragment.getView().findViewById(R.id.incomplete_offer_description);
        TextView transactionAmountField = fragment.getView().findViewById(R.id.incomplete_offer_transaction_payout);
        TextView dateField = fragment.getView().findViewById(R.id.open_offer_incomplete_transaction_date);
        TextView titleField = fragment.getView().findViewById(R.id.incomplete_offer_name);
        EditText commentsField = fragment.getView().findViewById(R.id.support_message_input);
        EditText emailField = fragment.getView().findViewById(R.id.support_email_input);
        EditText nameField = fragment.getView().findViewById(R.id.support_name_input);

        descriptionField.setText(t.getDescription());
        titleField.setText(t.getOfferName());
        commentsField.setText("");
        emailField.setText("");
        nameField.setText("");
        emailField.clearFocus();
        commentsField.clearFocus();
        nameField.clearFocus();
        // The inputs are emptied before this call's watchers are added, so the clearing above does
        // not reach them.
        nameField.addTextChangedListener(fragment.new ValidationWatcher(nameField));
        emailField.addTextChangedListener(fragment.new ValidationWatcher(emailField));
        commentsField.addTextChangedListener(fragment.new ValidationWatcher(commentsField));

        final TextInputLayout emailTextInputLayout = fragment.getView().findViewById(R.id.fragment_support_email_layout);
        final TextInputLayout nameTextInputLayout = fragment.getView().findViewById(R.id.fragment_support_name_layout);
        emailTextInputLayout.setErrorEnabled(false);
        nameTextInputLayout.setErrorEnabled(false);

        // The US-locale format with an explicit ',' grouping separator keeps thousands grouping
        // fixed. It allows up to three fraction digits by default, so "1234.5" is shown as
        // "+1,234.5". A null or non-numeric currencyAdjustment makes Double.parseDouble throw.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        transactionAmountField.setText("+" + formatter.format(Double.parseDouble(t.currencyAdjustment)));
        // The output pattern uses a 12-hour clock with its AM/PM marker.
        dateField.setText(LogTags.reformatDate(t.timestamp, "yyyy-MM-dd'T'HH:mm:ssZ", "MM/dd/yyyy hh:mm:ss a"));


        // Assigned only after the views are filled, so onClick sends data for the transaction
        // whose details are on screen.
        fragment.selectedTransaction = t;
    }



    /**
     * Returns VISIBLE after showSupportContainer(…, true) and GONE after showHistory or
     * showSupportContainer(…, false). Before either call it returns whatever the layout set.
     */
    public int getSupportVisibility() {
        return supportContainer.getVisibility();
    }

    public void showHistory() {
        historyContainer.setVisibility(View.VISIBLE);
        supportContainer.setVisibility(View.GONE);
    }

    /**
     * Binds transactions to two row kinds, TransactionView for completed rows and OpenOfferView
     * for open offers, chosen per row by getItemViewType.
     */
    class HistoryAdapter extends ArrayAdapter<Transaction> {
        List<Transaction> transactions;
        public HistoryAdapter(Context context, int resource, List<Transaction> items) {
            super(context, resource, items);
            transactions = items;
        }

        @Override
        public int getItemViewType(int position) {

             // A null or empty clickId gives type 0 (completed row); any other value gives type 1
             // (open offer row). For example, clickId "" gives 0 and "x1" gives 1.
             if (transactions.get(position).clickId == null || transactions.get(position).clickId.isEmpty()){
                 return 0;
             } else {
                 return 1;
             }

        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, so ListView keeps a separate
            // recycling pool for each row kind.
            return 2;
        }
        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            LinearLayout view = null;
            // Each branch casts the recycled view to its row class and inflates a new one when
            // there is none. If the cast fails, the recycled view is returned unchanged and no
            // data is bound to it.
            switch (getItemViewType(position)) {
                case 0:
                    try {
                        view = (TransactionView) contentView;
                        if (contentView != null) {
                            if (contentView.getTag().equals("open_offer")){
                                contentView = null;
                            }
                        }
                        if (view == null ) {
                            LayoutInflater li = LayoutInflater.from(getContext());
                            view = (TransactionView) li.inflate(R.layout.obroro_list_item_transaction, parent, false);
                        }
                        ((TransactionView)view).setTransaction(getItem(position));
                        // The tag records the row kind so the other branch can recognise this view
                        // when it is recycled.
                        view.setTag("completed_offer");
                    } catch (ClassCastException e) {
                        Log.d("HistoryFragment", "Class cast exception" + e);
                        return contentView;
                    }
                    break;
                case 1:
                    try {
                        view = (OpenOfferView) contentView;
                        if (contentView != null) {
                            if (contentView.getTag().equals("completed_offer")){
                                contentView = null;
                            }
                        }
                        Transaction currentItem = getItem(position);
                        if (view == null) {
                            LayoutInflater li = LayoutInflater.from(getContext());
                            view = (OpenOfferView) li.inflate(R.layout.obroro_list_item_open_offer, parent, false);
                        }

                        ((OpenOfferView)view).setTransaction(currentItem);
                        ((OpenOfferView)view).supportButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Transaction transaction = getItem(position);
                                    // Support is allowed only once the offer is at least 24 hours
                                    // old. For example, hours 23 shows the incomplete_offer
                                    // dialog, while hours 24 opens the form filled with this
                                    // transaction.
                                    boolean canRequestSupport = transaction.hours >= 24;
                                    if (canRequestSupport) {
                                        showSupportContainer(OfferHistoryFragment.this, true);
                                        showIncompleteOfferDetails(OfferHistoryFragment.this, transaction);
                                    } else {
                                        showResultDialog(OfferHistoryFragment.this, OfferHistoryFragment.this.getString(R.string.incomplete_offer));
                                    }
                                }
                        });
                        view.setTag("open_offer");
                    } catch (ClassCastException e) {
                        Log.d("HistoryFragment", "Class cast exception" + e);
                        return contentView;
                    }
                    break;
                default:
                    return contentView;
            }
            return view;
        }
    }

}
