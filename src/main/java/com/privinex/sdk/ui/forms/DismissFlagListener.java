/*
 * Dialog button listener that, on any button, calls OfferHistoryFragment.showSupportContainer with
 * false for the fragment it was built with.
 */
package com.privinex.sdk.ui.forms;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnClickListener{
    final OfferHistoryFragment fragment;
    DismissFlagListener(OfferHistoryFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        OfferHistoryFragment.showSupportContainer(fragment, false);
    }
}
