/*
 * Calls the given action from onScrolled whenever the last adapter item falls within the visible
 * range of the linear layout manager.
 */
package com.me.goolli.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.me.goolli.utils.actions.GoolliAction;

public class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private final GoolliAction mAction;

    public PaginationScrollListener(LinearLayoutManager layoutManager, GoolliAction action) {
        mLayoutManager = layoutManager;
        mAction = action;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        // For example, 4 visible items from position 6 of 10 give 10 >= 10 and fire. An empty list
        // reports position -1 and is skipped. Each further scroll event at the end fires the
        // action again.
        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
            mAction.call();
        }
    }
}
