package com.valrara.app;

/**
 * The Ok of the "enter your paytm number" dialog: the same as PaytmAdClickListener.
 */
class PaytmAdRetryListener extends PaytmAdClickListener {

    PaytmAdRetryListener(RedeemPaytmActivity activity) {
        super(activity);
    }
}
