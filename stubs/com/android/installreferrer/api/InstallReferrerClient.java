/*
 * Stand-in for the Play Install Referrer library's com.android.installreferrer.api
 * .InstallReferrerClient: there is no Play Store here; the install referrer is the setting (system
 * property) installreferrer.referrer. The connection reports OK (on the main thread) when it is
 * set, else SERVICE_UNAVAILABLE.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final int response = System.getProperty("installreferrer.referrer") != null
                ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(response);
            }
        });
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails(System.getProperty("installreferrer.referrer"));
    }

    public void endConnection() {
        // No service is bound, so there is nothing to release.
    }

    public static final class Builder {

        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public @interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }
}
