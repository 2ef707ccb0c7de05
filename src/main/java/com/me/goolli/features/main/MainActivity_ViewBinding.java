/*
 * Fills MainActivity's three view fields by looking up their ids in a source view, and clears them
 * again on unbind. The single-argument constructor uses the window's decor view as that source.
 */
package com.me.goolli.features.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;
import com.me.goolli.widgets.CircleIndicator;
import com.me.goolli.widgets.tabslayout.TabsLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // a different type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpScreens, "field 'mViewPager'", ViewPager.class);
        target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.ciScreens, "field 'mCircleIndicator'", CircleIndicator.class);
        target.mTabsLayout = Utils.findRequiredViewAsType(source, R.id.tlScreens, "field 'mTabsLayout'", TabsLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mCircleIndicator = null;
        target.mTabsLayout = null;
    }
}
