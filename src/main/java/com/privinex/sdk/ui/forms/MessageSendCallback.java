package com.privinex.sdk.ui.forms;

import android.util.Log;
import android.view.View;

import com.valrara.app.R;

import app.obroro.callback.ApiCallback;

/**
 * Reports the result of sending a message through a dialog on the fragment.
 */
class MessageSendCallback implements ApiCallback{
    final OfferHistoryFragment fragment;

    MessageSendCallback(OfferHistoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(int statusCode, Object response) {
        // The answer can come after the fragment was left, when it has no activity.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.progressBar.setVisibility(View.INVISIBLE);
        OfferHistoryFragment.showResultDialog(fragment, fragment.getString(R.string.failure));
        Log.d(fragment.logTag, "Message sending failed: onFailure()");
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        // Only status 201 counts as success. Any other status, or an answer after the fragment was
        // left, hides nothing and shows no dialog.
        if (statusCode == 201 && fragment.isAdded()) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            OfferHistoryFragment.showResultDialog(fragment, fragment.getString(R.string.success));
        }
    }
}
