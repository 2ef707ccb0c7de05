/*
 * Drives the app from its launch screen to the screen it settles on, with native graphics so that
 * drawing makes real pixels. AppTestSupport.host starts the backend first. Each activity is then
 * built from the intent the one before it started, until one starts nothing; that last activity is
 * the screen reported. Its view tree is printed depth first, then drawn into a 1080 by 1920 bitmap
 * and written out as a PNG.
 */
package com.me.goolli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.goolli.features.start.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test of the default run: starts the stubs/ backend, launches
 * StartActivity as Android would, follows the screen it opens, prints what that screen shows and
 * saves a PNG of it as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        System.out.println("backend: " + AppTestSupport.host().url());
        // setup() runs create, start and resume, so any redirect the start screen makes in those
        // callbacks is already recorded as a started intent.
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each pass sees only what the
        // newest activity started, and the loop ends when that activity started nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // The next screen is only known at run time, so its class is resolved by name;
            // asSubclass throws at once if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // The condition already holds, but waitFor still idles the main looper once, which runs
        // posted work before the screen is read.
        AppTestSupport.waitFor(() -> true);
        System.out.println("screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Measured and laid out by hand at a fixed phone-sized frame, so the picture does not
        // depend on the window size the test host gives.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png.getAbsolutePath());
    }

    /**
     * Prints visible text views depth first; an invisible or gone view is skipped together with
     * all of its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, which becomes the text "null" when there is
            // no hint either.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
