package com.me.goolli;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the stubs/ backend, started once and set as the app's base URL, and waiting on the main looper. */
public final class AppTestSupport {

    private static BackendServer sServer;
    private static int sCounter;

    private AppTestSupport() {
    }

    /**
     * Does the host's part before a test starts the app: the backend, and the library content
     * providers that Android creates at the app's start (Picasso reads its context from one).
     */
    public static BackendServer host() {
        // ButterKnife turns clicks back on from a main looper task, which a test that ended may have dropped.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.me.goolli.com.squareup.picasso");
        return server();
    }

    public static synchronized BackendServer server() {
        if (sServer == null) {
            sServer = BackendServer.start(0);
            System.setProperty("goolli.api.url", sServer.url());
        }
        return sServer;
    }

    /** A name no earlier test used: the backend keeps its state for the whole run. */
    public static String unique(String prefix) {
        return prefix + (++sCounter);
    }

    /**
     * Makes an account through the app's repository, as sign up does, and keeps it signed in (token
     * and user saved); the password is "secret1", the e-mail USERNAME@mail.example.
     */
    public static User signUp(String username) {
        host();
        AtomicReference<SignUpResponseBody> result = new AtomicReference<>();
        RepositoryProvider.provideUserRepository().signUp(new UserAttributes.Builder()
                .username(username).firstName("Ann").lastName(username).email(username + "@mail.example")
                .password("secret1").build()).subscribe(result::set);
        // The repositories answer on the main looper.
        waitFor(() -> result.get() != null);
        SignUpResponseBody body = result.get();
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.saveAuthToken(context, body.getMeta().getAccessToken());
        PrefsUtils.saveUserInfo(context, body.getResponseData());
        return body.getResponseData();
    }

    /** Runs the main looper until the condition holds, as the app's Rx work finishes on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as Android would, the activity that the given one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
