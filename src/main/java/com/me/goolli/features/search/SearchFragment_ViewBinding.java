/*
 * ButterKnife binding for SearchFragment: the constructor finds each of the four annotated views
 * in the inflated layout and throws if an id is missing or has the wrong type, so the layout and
 * the field types must match. unbind nulls all four fields.
 */
package com.me.goolli.features.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.mSearchResults = Utils.findRequiredViewAsType(source, R.id.rvSearchResults, "field 'mSearchResults'", RecyclerView.class);
    target.mEmptyStub = Utils.findRequiredViewAsType(source, R.id.flEmptyStub, "field 'mEmptyStub'", FrameLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.llSearchLayout, "field 'mSearchLayout'", LinearLayout.class);
    // Fetched as a plain View, so no type check is made.
    target.mSearchPlaceholder = Utils.findRequiredView(source, R.id.searchPlaceholder, "field 'mSearchPlaceholder'");
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchResults = null;
    target.mEmptyStub = null;
    target.mSearchLayout = null;
    target.mSearchPlaceholder = null;
  }
}
