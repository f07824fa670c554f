/*
 * Last step of the question flow: it sends the collected answers and shows either a progress bar
 * or a failure screen. submitAnswers puts the view into its loading state and sends the request.
 * Its callback either moves on through the listener or shows the error widgets, with text chosen
 * from the status code. The retry button has two jobs: its label decides whether a click resends
 * the answers or goes back a question. The loading flag is shared between the callback and onStop,
 * so the host activity finishes if the fragment stops while a request is in flight.
 */
package com.privinex.sdk.ui.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valrara.app.R;

import app.obroro.ObroroClient;
import app.obroro.callback.ApiCallback;

public class ProcessAnswersFragment extends QuestionFragment {

    private ProgressBar progressBar;
    private Button retryButton;
    private TextView failedText;
    /**
     * True from submitAnswers until either callback runs; onStop reads it to decide whether to
     * finish the activity.
     */
    private boolean loading;
    private ImageView whoopsImage;

    /**
     * Needs onCreateView to have bound all four views first, since it changes their visibility
     * before sending; onCreateView also makes the first call.
     */
    private void submitAnswers() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        failedText.setVisibility(View.INVISIBLE);
        whoopsImage.setVisibility(View.INVISIBLE);
        ObroroClient.getInstance().requestDataWithContext(getContext(), ObroroClient.apiKey, ObroroClient.accessToken, new ApiCallback() {
            @Override
            public void onFailure(int statusCode, Object errorResponse) {
                // The reply can arrive after the fragment was removed, when getResources would
                // throw, so nothing is touched then.
                if (!isAdded()) {
                    return;
                }
                // A go_back label makes the button's click handler step back a question instead of
                // resending, because that handler compares the label text.
                if (statusCode == 400 && errorResponse.toString().contains("invalid_email")) {
                    retryButton.setText(getResources().getString(R.string.go_back));
                    failedText.setText(getResources().getString(R.string.invalid_email));
                } else if (statusCode == 422 || statusCode == 400 || statusCode == 404 || statusCode == 409) {
                    // Strips brackets along with one adjacent space, e.g. an error body of [ Name
                    // is taken ] becomes Name is taken.
                    String summary = errorResponse.toString()
                            .replaceAll("\\[ ?| ?\\]", ""); // remove array notation
                    retryButton.setText(getResources().getString(R.string.go_back));
                    failedText.setText(summary);
                } else {
                    retryButton.setText(getResources().getString(R.string.retry));
                    failedText.setText(getResources().getString(R.string.request_failed));
                }
                loading = false;
                progressBar.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                whoopsImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Object data) {
                // The progress bar stays visible here; the listener replaces this step with
                // whatever follows this index.
                loading = false;
                if (listener != null) {
                    listener.onNextQuestion(index);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init view here
        View view = inflater.inflate(R.layout.obroro_fragment_process_answers, container, false);
        progressBar = view.findViewById(R.id.obroro_fragment_process_answers_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        whoopsImage = view.findViewById(R.id.obroro_fragment_process_answers_whoops);
        failedText = view.findViewById(R.id.obroro_fragment_process_answers_failed);
        retryButton = view.findViewById(R.id.obroro_fragment_process_answers_retrybtn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goBack = getResources().getString(R.string.go_back);
                // The label set in onFailure is the only record of which mode the button is in.
                if (retryButton.getText().toString().equals(goBack)) {
                    if (listener != null) {
                        listener.onPreviousQuestion(index);
                    }
                } else {
                    submitAnswers();
                }
            }
        });
        submitAnswers();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen while a request is pending ends the whole activity, so the reply
        // cannot arrive for a screen that is no longer shown.
        if (loading) {
            getActivity().finish();
        }
        Log.d(logTag, "ProcessAnswersFragment onStop");
    }
}
