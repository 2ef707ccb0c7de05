package com.me.goolli.features.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.widgets.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    @Before
    public void setUp() {
        AppTestSupport.signUp(AppTestSupport.unique("main"));
    }

    @Test
    public void opensOnMessagesAndTabTapsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vpScreens);
        ViewGroup tabs = main.findViewById(R.id.tlScreens);
        CircleIndicator indicator = main.findViewById(R.id.ciScreens);
        assertEquals(MainActivity.PAGE_MESSAGES, pager.getCurrentItem());
        assertEquals(3, tabs.getChildCount());
        assertEquals(MainActivity.PAGE_MESSAGES, (int) ReflectionHelpers.getField(indicator, "mCurrentPosition"));

        tap(main, tabs.getChildAt(2));
        assertEquals(MainActivity.PAGE_PROFILE, pager.getCurrentItem());
        assertEquals(MainActivity.PAGE_PROFILE, (int) ReflectionHelpers.getField(indicator, "mCurrentPosition"));
        tap(main, tabs.getChildAt(1));
        assertEquals(MainActivity.PAGE_MESSAGES, pager.getCurrentItem());
        tap(main, ((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        assertEquals(MainActivity.PAGE_SEARCH, pager.getCurrentItem());
    }
}
