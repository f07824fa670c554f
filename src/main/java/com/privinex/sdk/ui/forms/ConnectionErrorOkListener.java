/*
 * OK-button listener for the no-connection dialog; its click handler runs no code of its own.
 */
package com.privinex.sdk.ui.forms;

import android.content.DialogInterface;

class ConnectionErrorOkListener implements DialogInterface.OnClickListener {
    ConnectionErrorOkListener(SupportFragment sf) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
