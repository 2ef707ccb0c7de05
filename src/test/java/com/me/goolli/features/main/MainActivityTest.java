/*
 * Checks the main screen's pager and the three-slot tab header above it. open() caches the pager,
 * the header and its three children, which are the search view, the logo and the avatar in that
 * order. frames() moves the main looper clock forward in 16 ms steps and draws the whole window at
 * each step, because the pager only scrolls while it is drawn. Tests tap a tab, let frames run,
 * then compare child positions with the left, centre and right slots read at the start.
 */
package com.me.goolli.features.main;

import static com.me.goolli.AppTestSupport.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.widgets.goollisearchview.GoolliSearchView;
import com.me.goolli.widgets.tabslayout.TabsLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The main screen and its TabsLayout, with a real layout pass and drawn frames (the pager scrolls while drawn). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ViewPager mPager;
    private TabsLayout mTabs;
    private GoolliSearchView mSearch;
    private View mLogo;
    private View mAvatar;

    @Before
    public void setUp() {
        AppTestSupport.signUp(AppTestSupport.unique("main"));
    }

    /**
     * Must run on each MainActivity a test uses, since the cached fields point into that
     * activity's views.
     */
    private MainActivity open(MainActivity main) {
        mPager = main.findViewById(R.id.vpScreens);
        mTabs = main.findViewById(R.id.tlScreens);
        mSearch = (GoolliSearchView) mTabs.getChildAt(0);
        mLogo = mTabs.getChildAt(1);
        mAvatar = mTabs.getChildAt(2);
        return main;
    }

    private void frames(long ms) {
        // A 1 by 1 bitmap is enough: the pixels are never read, and only the effects of draw
        // matter.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Uses the looper's clock, which idleFor moves forward, so 200 ms gives about 13 frames of
        // 16 ms, however fast the host runs.
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            mPager.getRootView().draw(canvas);
        }
    }

    private static int indicated(MainActivity main) {
        // Reads the page indicator's private mCurrentPosition field by reflection.
        return ReflectionHelpers.getField(main.findViewById(R.id.ciScreens), "mCurrentPosition");
    }

    @Test
    public void opensOnMessagesAndTabTapsSwitchPagesMovingTheTabsOver800Ms() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(MainActivity.PAGE_MESSAGES, mPager.getCurrentItem());
        assertEquals(3, mTabs.getChildCount());
        assertEquals(MainActivity.PAGE_MESSAGES, indicated(main));
        // Slot positions at rest on the messages page: search on the left, logo in the centre,
        // avatar on the right. Later checks compare with these within 1 px.
        float left = mSearch.getX(), centre = mLogo.getX(), right = mAvatar.getX();
        assertTrue(left < centre && centre < right && mLogo.getWidth() > 0 && mAvatar.getHeight() > 0);

        tap(main, mAvatar);
        // The tap changes the current page at once; only the movement takes time.
        assertEquals(MainActivity.PAGE_PROFILE, mPager.getCurrentItem());
        assertEquals(MainActivity.PAGE_PROFILE, indicated(main));
        frames(200);
        // The pager's scroller was swapped for one that takes 800 ms (ViewPager's own is done in 200 ms).
        assertTrue(mPager.getScrollX() < mPager.getWidth());
        frames(800);
        assertEquals(centre, mAvatar.getX(), 1f);
        assertEquals(left, mLogo.getX(), 1f);
        // After the slide the search view lies entirely off the left edge of the header.
        assertTrue(mSearch.getX() + mSearch.getWidth() <= 0);

        tap(main, mLogo);
        assertEquals(MainActivity.PAGE_MESSAGES, mPager.getCurrentItem());
        frames(1000);
        assertEquals(centre, mLogo.getX(), 1f);
        assertEquals(right, mAvatar.getX(), 1f);
        assertEquals(left, mSearch.getX(), 1f);

        // On the search page the search field opens, takes the focus and is enabled.
        tap(main, mSearch.getSearchIcon());
        // Tapping the search icon inside the search view selects the search page.
        assertEquals(MainActivity.PAGE_SEARCH, mPager.getCurrentItem());
        frames(1000);
        EditText field = mSearch.getSearchEditText();
        // Once opened, the search field is wider than the logo, enabled and focused, and the logo
        // has moved to the right slot.
        assertTrue(field.getWidth() > mLogo.getWidth() && field.isEnabled() && field.hasFocus());
        assertEquals(right, mLogo.getX(), 1f);
    }

    @Test
    public void startsOnTheRequestedPage() {
        MainActivity main = open(AppTestSupport.main(MainActivity.PAGE_PROFILE).get());
        assertEquals(MainActivity.PAGE_PROFILE, mPager.getCurrentItem());
        // The avatar starts in the centre slot, the logo on the left.
        assertEquals(mTabs.getWidth() / 2f, mAvatar.getX() + mAvatar.getWidth() / 2f, 1f);
        // The logo, off the centre slot, is drawn half transparent.
        assertEquals(0.5f, mLogo.getAlpha(), 0.01f);

        // Taken off the window and put back, the tabs still follow the pager.
        ViewGroup parent = (ViewGroup) mTabs.getParent();
        int index = parent.indexOfChild(mTabs);
        parent.removeView(mTabs);
        parent.addView(mTabs, index);
        // A few frames let the header, added back, lay out again before it is tapped.
        frames(100);
        tap(main, mLogo);
        frames(1000);
        // The logo's midpoint, its x plus half its width, must land within 1 px of the middle of
        // the header.
        assertEquals(mTabs.getWidth() / 2f, mLogo.getX() + mLogo.getWidth() / 2f, 1f);
    }
}
