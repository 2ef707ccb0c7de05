// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase;

import com.google.firebase.components.a_2;
import com.google.firebase.components.e;
import com.google.firebase.components.l;
import com.google.firebase.iid.Registrar;

import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * The default app: holds the component runtime ({@link l}), built once, from which the Firebase
 * stand-in's instances (the instance id) are taken.
 */
public final class FirebaseApp {

    /**
     * Events are handed to their handlers on the publishing thread.
     */
    private static final Executor DIRECT_EXECUTOR = Runnable::run;

    private static FirebaseApp sInstance;

    private final l mComponentRuntime;

    private FirebaseApp(Iterable<e> registrars) {
        mComponentRuntime = new l(DIRECT_EXECUTOR, registrars, a_2.a(this, FirebaseApp.class));
    }

    /**
     * The default app, built on the first call with the registrars of the stand-in's libraries;
     * its eager components are made and queued events delivered then.
     */
    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseApp(Collections.<e>singletonList(new Registrar()));
            sInstance.mComponentRuntime.a(true);
        }
        return sInstance;
    }

    /**
     * The instance the component runtime provides for the interface, or null when none does.
     */
    public <T> T get(Class<T> anInterface) {
        return anInterface.cast(mComponentRuntime.a(anInterface));
    }
}
