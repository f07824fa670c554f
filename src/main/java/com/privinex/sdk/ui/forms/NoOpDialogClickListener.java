/*
 * Dialog click listener that ignores every click and does not keep the fragment it receives.
 */
package com.privinex.sdk.ui.forms;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener{
    NoOpDialogClickListener(OfferHistoryFragment fragment){

    }
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
