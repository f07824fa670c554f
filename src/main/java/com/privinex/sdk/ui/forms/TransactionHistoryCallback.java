/*
 * Reports a transaction history request to OfferHistoryFragment through its package fields
 * progressBar, historyList and emptyMessageText. Failure only logs and hides the progress bar.
 * Success gives a non-empty list to a HistoryAdapter and shows the empty message otherwise, hiding
 * the progress bar in both cases.
 */
package com.privinex.sdk.ui.forms;

import android.util.Log;
import android.view.View;

import app.obroro.callback.ApiCallback;

import java.util.List;

/**
 * Fills the offer history list from the API result. All UI work is skipped while fragment.getContext() is
 * null.
 */
class TransactionHistoryCallback implements ApiCallback {
    final OfferHistoryFragment fragment;

    TransactionHistoryCallback(OfferHistoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(int statusCode, Object response) {
        Log.d(fragment.logTag, "loadTransactionHistory onFailure()");
        if (fragment.getContext() != null) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        if (fragment.getContext() != null) {
            // The response must be a List or null; anything else throws ClassCastException.
            List transactions = (List) response;
            if (transactions != null && transactions.size() > 0) {
                fragment.historyList.setAdapter(fragment.new HistoryAdapter(fragment.getContext(), 0, transactions));
            } else {
                fragment.historyList.setVisibility(View.GONE);
                fragment.emptyMessageText.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
