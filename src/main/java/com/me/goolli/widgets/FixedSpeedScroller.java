package com.me.goolli.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A {@link Scroller} that ignores the duration it is asked for and always scrolls over a fixed
 * duration. TabsLayout puts it into the ViewPager so that every page change takes the same time.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Scroll duration in milliseconds, 250 (the Scroller default) until set.
     */
    private int mDuration = 250;

    /**
     * A null interpolator keeps the Scroller's default one.
     */
    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFixedDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is replaced with the fixed one; the four-argument form ends here too.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
