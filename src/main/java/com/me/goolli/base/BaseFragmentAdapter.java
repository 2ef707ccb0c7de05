/*
 * Pager adapter base that remembers the fragment at each position while the pager holds it, so
 * callers can reach live fragments by position.
 */
package com.me.goolli.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class BaseFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only positions currently instantiated; `destroyItem` removes entries.
     */
    private SparseArray<Fragment> mRegisteredFragments = new SparseArray<>();

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /*
    * Call when the item is instantiated.
    * */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of one from
        // `getItem`, so recording its return value keeps the fragment actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    /*
    * Call when the item is removed.
    * */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position that is not currently instantiated.
        return mRegisteredFragments.get(position);
    }
}
