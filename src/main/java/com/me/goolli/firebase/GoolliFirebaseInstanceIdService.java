/*
 * Receives Firebase Instance ID token refreshes and saves each new non-null token in the app's
 * preferences through PrefsUtils, logging the token only in debug builds.
 */
package com.me.goolli.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.me.goolli.BuildConfig;
import com.me.goolli.utils.PrefsUtils;

public class GoolliFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String LOG_TAG = "InstanceIdService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the token in the preferences.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        // getToken can return null while no token is ready yet; that case is skipped and the
        // stored token stays as it was.
        if (refreshedToken != null) {
            if (BuildConfig.DEBUG) {
                Log.d(LOG_TAG, refreshedToken);
            }
            PrefsUtils.saveFirebaseToken(this, refreshedToken);
        }
    }
}
