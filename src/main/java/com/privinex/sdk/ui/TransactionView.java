package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.rest.model.Transaction;
import com.valrara.app.R;

/**
 * Row of a completed offer in the offer history (root of obroro_list_item_transaction).
 */
public class TransactionView extends LinearLayout {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransaction(Transaction transaction) {
        show(this, transaction);
    }

    /**
     * Fills the offer name, description and payout views of row.
     */
    static void show(View row, Transaction transaction) {
        ((TextView) row.findViewById(R.id.transaction_offer_name)).setText(transaction.getOfferName());
        ((TextView) row.findViewById(R.id.transaction_description)).setText(transaction.getDescription());
        ((TextView) row.findViewById(R.id.transaction_payout)).setText(transaction.currencyAdjustment);
    }
}
