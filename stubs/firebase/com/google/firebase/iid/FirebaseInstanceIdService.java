// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the service told of token refreshes: each start (action {@link #ACTION}) calls
 * {@link #onTokenRefresh()}.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * The action of the service's intent filter.
     */
    public static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    /**
     * Called when the token may have changed; subclasses fetch it with
     * {@code FirebaseInstanceId.getInstance().getToken()}.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
