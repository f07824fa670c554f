package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privinex.sdk.rest.model.Transaction;
import com.valrara.app.R;

/**
 * Row of an open offer in the offer history (root of obroro_list_item_open_offer), with a button
 * that asks for support.
 */
public class OpenOfferView extends LinearLayout {
    public Button supportButton;

    public OpenOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        supportButton = findViewById(R.id.open_offer_support_button);
    }

    public void setTransaction(Transaction transaction) {
        TransactionView.show(this, transaction);
    }
}
