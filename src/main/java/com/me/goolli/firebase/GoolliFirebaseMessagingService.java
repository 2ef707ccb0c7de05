/*
 * Turns incoming Firebase Cloud Messaging messages into a high-priority system notification that
 * opens the main screen. onCreate gets the notification manager and, on Android 8 and later,
 * registers the reviews channel that buildNotification posts to. onMessageReceived first checks
 * for a token stored in preferences; with none, it deletes the instance ID and drops the message.
 * Otherwise it logs the sender and payload, and only when the notification part has body text does
 * it build and post a notification, whose sound follows the audio preference.
 */
package com.me.goolli.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.utils.Logger;
import com.me.goolli.utils.PrefsUtils;

import java.io.IOException;

public class GoolliFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel ID given to each builder. It must match the channel created in onCreate, or Android
     * 8 and later will not show the notification.
     */
    private static final String REVIEWS_NOTIFICATIONS_CHANNEL = "reviews_notifications_channel";
    private static final String REVIEWS_NOTIFICATIONS_GROUP = "reviews_notifications_group";
    private static final String TAG = "MessagingService";
    private NotificationManagerCompat mNotificationManager;

    private NotificationCompat.Builder buildNotification(String message, NotificationCompat.Style noticeStyle, PendingIntent contentIntent) {
        // The audio preference is read on every call, so a change applies to the next
        // notification.
        Uri defaultSoundUri = isAudioNotificationEnabled() ?
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;

        String title = getResources().getString(R.string.app_name);

        return new NotificationCompat.Builder(this, REVIEWS_NOTIFICATIONS_CHANNEL)
                .setGroup(REVIEWS_NOTIFICATIONS_GROUP)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setColor(getColor(R.color.pink_ff2a61))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_notification);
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

        mNotificationManager = NotificationManagerCompat.from(this);
        // Android 8 and later show a notification only in a channel that the app has registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(REVIEWS_NOTIFICATIONS_CHANNEL,
                            getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // With no token stored in preferences, the instance ID is deleted and the message is
        // dropped without a notification; a failed delete is only logged.
        if (PrefsUtils.getFirebaseToken(getApplicationContext()) == null) {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                Logger.e(e);
            }
            return;
        }

        Log.d(TAG, "From: " + message.getFrom());

        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
        }

        // Only messages with a notification part and non-null body text produce a notification;
        // the rest are only logged.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
            String messageText = message.getNotification().getBody();

            if (messageText != null) {
                // The back stack puts MainActivity's declared parent activities below it, so Back
                // from the opened screen goes up that chain.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(MainActivity.makeIntent(getApplicationContext()));
                // FLAG_ONE_SHOT lets this pending intent be used only once.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                // Every notification uses id 0, so a new message replaces the previous one rather
                // than adding another.
                mNotificationManager.cancel(0);
                mNotificationManager.notify(0, buildNotification(messageText, null, pendingIntent).build());
            }
        }
    }
}
