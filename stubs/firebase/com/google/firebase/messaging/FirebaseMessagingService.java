// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the service that receives push messages: each start (action {@link #ACTION}) hands the
 * intent's extras, as a message ({@link RemoteMessage}), to {@link #onMessageReceived(RemoteMessage)}.
 */
public class FirebaseMessagingService extends Service {

    /**
     * The action of the service's intent filter.
     */
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    /**
     * Called for each received message.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
