package com.me.goolli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.FileUtils;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.widgets.GoolliTextInputLayout;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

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
     * Makes an account through the app's repository, as sign up does, without signing in; the
     * password is "secret1", the e-mail USERNAME@mail.example.
     */
    public static SignUpResponseBody account(String username) {
        host();
        return first(RepositoryProvider.provideUserRepository().signUp(new UserAttributes.Builder()
                .username(username).firstName("Ann").lastName(username).email(username + "@mail.example")
                .password("secret1").build()));
    }

    /** Makes an account as {@link #account} does and keeps it signed in (token and user saved). */
    public static User signUp(String username) {
        SignUpResponseBody body = account(username);
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.saveAuthToken(app, body.getMeta().getAccessToken());
        PrefsUtils.saveUserInfo(app, body.getResponseData());
        return body.getResponseData();
    }

    /** Runs a repository call to its end (they answer on the main looper): what it emitted; fails if it failed. */
    public static <T> List<T> await(Flowable<T> flow) {
        List<T> out = new ArrayList<>();
        AtomicReference<Object> end = new AtomicReference<>();
        flow.subscribe(out::add, end::set, () -> end.set(out));
        waitFor(() -> end.get() != null);
        if (end.get() instanceof Throwable) {
            throw new AssertionError((Throwable) end.get());
        }
        return out;
    }

    public static void await(Completable completable) {
        await(completable.toFlowable());
    }

    public static <T> T first(Flowable<T> flow) {
        return await(flow).get(0);
    }

    /** The signed-in user as the server holds it. */
    public static User profile() {
        return first(RepositoryProvider.provideUserRepository().getProfileInfo());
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

    /** Waits until the given activity starts another, asserts it is Expected and starts it as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The main screen started on the given page, as MainActivity.startWithPage asks for it. */
    public static ActivityController<MainActivity> main(int page) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.startWithPage(app, page);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Clicks the view with that id; ButterKnife takes clicks again once the main looper ran. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap at the view's centre on screen, dispatched through the activity. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** Asserts the error a field's layout shows: the string messageId, or none for 0. */
    public static void assertError(Activity activity, int layoutId, int messageId) {
        CharSequence error = ((GoolliTextInputLayout) activity.findViewById(layoutId)).getError();
        assertEquals(messageId == 0 ? null : activity.getString(messageId), error == null ? null : error.toString());
    }

    /** The message of a showing dialog, or null. */
    public static String message(Dialog dialog) {
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : String.valueOf(text.getText());
    }

    /** The message of the dialog fragment shown under the class's name, or null. */
    public static String message(FragmentActivity activity, Class<?> dialogClass) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogClass.getName());
        return dialog == null ? null : message(dialog.getDialog());
    }

    /** A PNG of one colour in the app's files folder (decoded for real under native graphics). */
    public static File image(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2080c0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Lets the app share files: FileUtils and FileProvider keep in statics the external storage of the
     * first test that used them, while the host gives each test its own; make them one again.
     */
    public static void shareStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileUtils.APPLICATION_PACKAGE_PATH).getParent());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
