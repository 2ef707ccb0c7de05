/*
 * Converts dp to pixels, rounding to nearest: 1.3 dp at density 2 gives 3.
 */
package com.me.goolli.widgets.animatedview.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    public static int dip2px(Resources resources, float dpValue) {
        float scale = resources.getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
