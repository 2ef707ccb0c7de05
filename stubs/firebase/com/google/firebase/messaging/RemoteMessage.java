// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message, read from the extras it arrives with: {@link #FROM} is the sender,
 * {@link #NOTIFICATION_BODY} the notification's text (a message without it has no notification),
 * and every other string extra is a data entry.
 */
public final class RemoteMessage {

    public static final String FROM = "from";
    public static final String NOTIFICATION_BODY = "gcm.notification.body";
    private static final String RESERVED_PREFIX = "gcm.";
    private static final String GOOGLE_PREFIX = "google.";

    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * The sender.
     */
    public String getFrom() {
        return mBundle.getString(FROM);
    }

    /**
     * The data payload (never null).
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            if (value instanceof String && !FROM.equals(key)
                    && !key.startsWith(RESERVED_PREFIX) && !key.startsWith(GOOGLE_PREFIX)) {
                data.put(key, (String) value);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    /**
     * The notification part, or null when the message has none.
     */
    public Notification getNotification() {
        return mBundle.containsKey(NOTIFICATION_BODY)
                ? new Notification(mBundle.getString(NOTIFICATION_BODY)) : null;
    }

    /**
     * The notification part of a message.
     */
    public static final class Notification {

        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        /**
         * The notification's text.
         */
        public String getBody() {
            return mBody;
        }
    }
}
