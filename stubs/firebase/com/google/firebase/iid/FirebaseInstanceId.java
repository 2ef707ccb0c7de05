// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.iid;

import com.google.android.gms.common.internal.y;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Instance id and push token of the app. Both are made at random on the first d(), kept in
 * memory and handed out again until c() forgets them; the next d() makes new ones.
 */
public class FirebaseInstanceId {

    private static final SecureRandom sRandom = new SecureRandom();

    private final FirebaseApp mApp;
    private String mId;
    private String mToken;

    FirebaseInstanceId(FirebaseApp app) {
        mApp = y.a(app);
    }

    /**
     * The instance of the default app, taken from its component runtime.
     */
    public static FirebaseInstanceId a() {
        return FirebaseApp.getInstance().get(FirebaseInstanceId.class);
    }

    /**
     * Deletes the instance id and its token.
     */
    public synchronized void c() throws IOException {
        mId = null;
        mToken = null;
    }

    /**
     * The push token (never null nor empty), made together with a new instance id when there is
     * none.
     */
    public synchronized String d() {
        if (mToken == null) {
            mId = newId();
            mToken = mId + ":" + UUID.randomUUID().toString().replace("-", "");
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
