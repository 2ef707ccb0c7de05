package com.me.goolli.base;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.s;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class BaseFragmentAdapter extends s {

    /**
     * Holds only the fragments currently instantiated, keyed by position. destroyItem removes
     * them.
     */
    private SparseArray<i> mRegisteredFragments = new SparseArray<>();

    public BaseFragmentAdapter(n fm) {
        super(fm);
    }

    /*
    * Call when the item is instantiated.
    * */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        i fragment = (i) super.instantiateItem(container, position);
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

    /**
     * Returns null for a position that is not instantiated or was destroyed.
     */
    public i getRegisteredFragment(int position) {
        return mRegisteredFragments.get(position);
    }
}
