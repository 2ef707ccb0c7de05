/*
 * Supplies the main pager's fragments by mapping each MainActivity page constant to a new fragment
 * instance. Only the messages page receives the category fixed when the adapter was built.
 */
package com.me.goolli.features.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.me.goolli.base.BaseFragmentAdapter;
import com.me.goolli.features.profile.ProfileFragment;
import com.me.goolli.features.reviews.ReviewsFragment;
import com.me.goolli.features.search.SearchFragment;
import com.me.goolli.models.ReviewCategories;

public class ScreensFragmentAdapter extends BaseFragmentAdapter {
    /**
     * Must equal the number of PAGE_ cases in getItem. A larger count would reach the default
     * branch and throw.
     */
    private static final int ITEMS_COUNT = 3;
    private ReviewCategories mCategory;

    public ScreensFragmentAdapter(FragmentManager fm, ReviewCategories category) {
        super(fm);
        mCategory = category;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case MainActivity.PAGE_SEARCH:
                return SearchFragment.newInstance();
            case MainActivity.PAGE_MESSAGES:
                return ReviewsFragment.newInstanceWithCategory(mCategory);
            case MainActivity.PAGE_PROFILE:
                return ProfileFragment.newInstance();
            default:
                throw new IllegalArgumentException("Unknown ViewPager position");
        }
    }

    @Override
    public int getCount() {
        return ITEMS_COUNT;
    }
}
