/*
 * Handles the install-referrer connection for the refer-code screen. On OK it reads the referrer
 * string into activity.referrer and pre-fills the refer-code field when that string has digits and
 * no letters. It then ends the connection. FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE leave the
 * field as it was.
 */
package com.valrara.app;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

class InstallReferrerListener implements InstallReferrerStateListener {
    final InputreferActivity activity;

    InstallReferrerListener(InputreferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Connection established
                try {
                    activity.referrer = activity.referrerClient.getInstallReferrer().getInstallReferrer();
                    // The first check needs at least one digit, and the second rejects any ASCII
                    // letter. So "12345" fills the field, "utm_source=x" does not, and "12 34" is
                    // accepted, because a space is neither a digit nor a letter.
                    if (activity.referrer.matches(".*[0-9].*")) {
                        if (!activity.referrer.matches(".*[a-zA-Z]+.*")) {
                            activity.referCodeInput.setText(activity.referrer);
                        }
                    }
                    activity.referrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    activity.referrerClient.endConnection();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                //API not available on the current Play Store app
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                //Connection cannot be established
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
