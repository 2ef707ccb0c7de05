package com.me.goolli.firebase;

import android.app.PendingIntent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.ab;
import android.support.v4.app.ae;
import android.support.v4.app.ak;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.c_2;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.utils.Logger;
import com.me.goolli.utils.PrefsUtils;

import java.io.IOException;

public class GoolliFirebaseMessagingService extends FirebaseMessagingService {

    private static final String REVIEWS_NOTIFICATIONS_CHANNEL = "reviews_notifications_channel";
    private static final String REVIEWS_NOTIFICATIONS_GROUP = "reviews_notifications_group";
    private static final String TAG = "MessagingService";
    /**
     * Set in onCreate; onMessageReceived uses it without a null check.
     */
    private ae mNotificationManager;

    private ab.c_2 buildNotification(String message, ab.d noticeStyle, PendingIntent contentIntent) {
        // When audio notifications are off, null is passed on as the sound URI.
        Uri defaultSoundUri = isAudioNotificationEnabled() ?
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;

        String title = getResources().getString(R.string.app_name);

        return new ab.c_2(this, REVIEWS_NOTIFICATIONS_CHANNEL)
                .a(REVIEWS_NOTIFICATIONS_GROUP)
                .a((CharSequence) title)
                .b((CharSequence) message)
                .a(defaultSoundUri)
                .a(true)
                .c(getColor(R.color.pink_ff2a61))
                .b(1)
                .a(contentIntent)
                .a(R.drawable.ic_notification);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");

    }

    private boolean isAudioNotificationEnabled() {
        return PrefsUtils.isAudioNotificationEnabled(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = ae.a(this);
    }

    @Override
    public void onMessageReceived(c_2 message) {
        // Until a token has been saved, no message is shown; the IOException is only logged, and
        // the method returns in both cases.
        if (PrefsUtils.getFirebaseToken(getApplicationContext()) == null) {
            try {
                FirebaseInstanceId.a().c();
            } catch (IOException e) {
                Logger.e(e);
            }
            return;
        }

        Log.d(TAG, "From: " + message.a());

        if (message.b().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.b());
        }

        // Only messages with a non-null c() and non-null c().a() text produce a notification; the
        // rest are only logged.
        if (message.c() != null) {
            Log.d(TAG, "Message Notification Body: " + message.c().a());
            String messageText = message.c().a();

            if (messageText != null) {
                ak stackBuilder = ak.a(getApplicationContext());
                stackBuilder.a(MainActivity.class);
                stackBuilder.a(MainActivity.makeIntent(getApplicationContext()));
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 0 is
                // fixed.
                PendingIntent pendingIntent = stackBuilder.a(0, PendingIntent.FLAG_ONE_SHOT);
                // Both calls use the same fixed id 0, for every message.
                mNotificationManager.a(0);
                mNotificationManager.a(0, buildNotification(messageText, null, pendingIntent).a());
            }
        }
    }
}
