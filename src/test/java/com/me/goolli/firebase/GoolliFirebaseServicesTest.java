/*
 * Runs the app's two Firebase services the way the platform would start them. A push message
 * becomes one notification when the stored token matches the current instance token. That
 * notification carries the app name as its title, sits on an existing channel and opens the main
 * screen when tapped. With no stored token, the service deletes the instance ID and shows nothing.
 * A token refresh stores the current token in prefs.
 */
package com.me.goolli.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.utils.PrefsUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoolliFirebaseServicesTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Hands the service a push message, as Firebase does, and returns the notifications shown. */
    private List<Notification> receive(String body) {
        // The extras mirror a notification payload: a sender plus the body under Firebase's
        // notification key. startCommand(0, 1) passes no flags and a start id of 1.
        Robolectric.buildService(GoolliFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION)
                .putExtra("from", "sender").putExtra("gcm.notification.body", body)).create().startCommand(0, 1);
        // The list holds every notification posted so far in the test, so the counts below assume
        // none were posted before.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageWithBodyPostsNotificationThatOpensMain() {
        // Storing the current token first is what lets the message through.
        PrefsUtils.saveFirebaseToken(mApp, FirebaseInstanceId.getInstance().getToken());
        List<Notification> shown = receive("New review for you");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(mApp.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New review for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(mApp.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        // A PendingIntent may carry a stack of intents, and the last one is the activity started
        // on top.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
    }

    @Test
    public void withoutStoredTokenDeletesInstanceIdAndPostsNothing() {
        // The token is read before the message arrives so it can be compared afterwards.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(receive("New review for you").isEmpty());
        // A different token afterwards shows that the instance ID was deleted and a new one was
        // made.
        assertNotEquals(token, FirebaseInstanceId.getInstance().getToken());
    }

    @Test
    public void tokenRefreshStoresToken() {
        Robolectric.buildService(GoolliFirebaseInstanceIdService.class, new Intent(FirebaseInstanceIdService.ACTION))
                .create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PrefsUtils.getFirebaseToken(mApp));
    }
}
