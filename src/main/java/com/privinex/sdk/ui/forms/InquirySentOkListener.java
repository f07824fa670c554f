/*
 * OK-button listener for the message-sent dialog; its click handler returns at once without other
 * work.
 */
package com.privinex.sdk.ui.forms;

import android.content.DialogInterface;

class InquirySentOkListener implements DialogInterface.OnClickListener {
    InquirySentOkListener(SupportFragment supportFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }
}
