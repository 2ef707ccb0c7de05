package com.me.goolli.widgets.tabslayout;

import static com.me.goolli.features.main.MainActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.widgets.goollisearchview.GoolliSearchView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TabsLayout inside the main screen, with a real layout pass and drawn frames (the pager scrolls while drawn). */
@RunWith(RobolectricTestRunner.class)
public class TabsLayoutTest {

    private ViewPager mPager;
    private TabsLayout mTabs;
    private GoolliSearchView mSearch;
    private View mLogo;
    private View mAvatar;

    @Before
    public void setUp() {
        AppTestSupport.signUp(AppTestSupport.unique("tabs"));
    }

    private MainActivity open(MainActivity main) {
        mPager = main.findViewById(R.id.vpScreens);
        mTabs = main.findViewById(R.id.tlScreens);
        mSearch = (GoolliSearchView) mTabs.getChildAt(0);
        mLogo = mTabs.getChildAt(1);
        mAvatar = mTabs.getChildAt(2);
        return main;
    }

    private void frames(long ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            mPager.getRootView().draw(canvas);
        }
    }

    @Test
    public void tabsMoveWithThePagerOver800Ms() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        float left = mSearch.getX(), centre = mLogo.getX(), right = mAvatar.getX();
        assertTrue(left < centre && centre < right && mLogo.getWidth() > 0 && mAvatar.getHeight() > 0);

        tap(main, mAvatar);
        frames(200);
        // The pager's scroller was swapped for one that takes 800 ms (ViewPager's own is done in 200 ms).
        assertTrue(mPager.getScrollX() < mPager.getWidth());
        frames(800);
        assertEquals(centre, mAvatar.getX(), 1f);
        assertEquals(left, mLogo.getX(), 1f);
        assertTrue(mSearch.getX() + mSearch.getWidth() <= 0);

        tap(main, mLogo);
        frames(1000);
        assertEquals(centre, mLogo.getX(), 1f);
        assertEquals(right, mAvatar.getX(), 1f);
        assertEquals(left, mSearch.getX(), 1f);

        // On the search page the search field opens, takes the focus and is enabled.
        tap(main, mSearch.getSearchIcon());
        frames(1000);
        EditText field = mSearch.getSearchEditText();
        assertTrue(field.getWidth() > mLogo.getWidth() && field.isEnabled() && field.hasFocus());
        assertEquals(right, mLogo.getX(), 1f);
    }

    @Test
    public void startsOnTheRequestedPage() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.startWithPage(app, MainActivity.PAGE_PROFILE);
        open(Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        assertEquals(MainActivity.PAGE_PROFILE, mPager.getCurrentItem());
        // The avatar starts in the centre slot, the logo on the left.
        assertEquals(mTabs.getWidth() / 2f, mAvatar.getX() + mAvatar.getWidth() / 2f, 1f);
        assertEquals(0.5f, mLogo.getAlpha(), 0.01f);
    }
}
