// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.iid;

import com.google.android.gms.common.internal.y;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Instance id and push token of the app. The token, which starts with a new random instance id,
 * is made on the first getToken(), kept in memory and handed out again until deleteInstanceId()
 * forgets it; the next getToken() makes a new one.
 */
public class FirebaseInstanceId {

    private static final SecureRandom sRandom = new SecureRandom();

    private String mToken;

    /**
     * The app is the component's required dependency; nothing else is kept of it.
     */
    FirebaseInstanceId(FirebaseApp app) {
        y.a(app);
    }

    /**
     * The instance of the default app, taken from its component runtime.
     */
    public static FirebaseInstanceId getInstance() {
        return FirebaseApp.getInstance().get(FirebaseInstanceId.class);
    }

    /**
     * Deletes the instance id and its token.
     */
    public synchronized void deleteInstanceId() throws IOException {
        mToken = null;
    }

    /**
     * The push token (never null nor empty), made together with a new instance id when there is
     * none.
     */
    public synchronized String getToken() {
        if (mToken == null) {
            mToken = newId() + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return mToken;
    }

    private static String newId() {
        byte[] bytes = new byte[8];
        sRandom.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }
}
