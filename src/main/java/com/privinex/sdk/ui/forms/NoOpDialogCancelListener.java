/*
 * Dialog click listener that does nothing on any button; the fragment argument is ignored.
 */
package com.privinex.sdk.ui.forms;

import android.content.DialogInterface;

class NoOpDialogCancelListener implements DialogInterface.OnClickListener{
    NoOpDialogCancelListener(OfferHistoryFragment fragment){
    }
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
