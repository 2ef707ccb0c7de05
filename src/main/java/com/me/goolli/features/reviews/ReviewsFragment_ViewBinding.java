/*
 * Finds every view the review screen marks with BindView in the inflated layout and assigns it to
 * the fragment's fields. unbind sets them all back to null. The lookups go through Utils, which
 * throws when an id is missing from the layout or the view has the wrong type. A layout change
 * that drops any of these ids therefore fails at bind time rather than on first use.
 */
package com.me.goolli.features.reviews;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class ReviewsFragment_ViewBinding implements Unbinder {
  private ReviewsFragment target;

  public ReviewsFragment_ViewBinding(ReviewsFragment target, View source) {
    this.target = target;

    target.mReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'mReviews'",
        RecyclerView.class);
    // Fields typed as plain View need no cast, so the untyped lookup is used here.
    target.mReviewsLayout = Utils.findRequiredView(source, R.id.flReviewsLayout, "field 'mReviewsLayout'");
    target.mReviewsCategorySpinner = Utils.findRequiredViewAsType(source, R.id.srReviewCategories,
        "field 'mReviewsCategorySpinner'", Spinner.class);
    target.mEmptyStub = Utils.findRequiredView(source, R.id.emptyStub, "field 'mEmptyStub'");
    target.mEmptyStubTitle = Utils.findRequiredViewAsType(source, R.id.emptyStubTitle,
        "field 'mEmptyStubTitle'", TextView.class);
    target.mEmptyStubDescription = Utils.findRequiredViewAsType(source, R.id.emptyStubDescription,
        "field 'mEmptyStubDescription'", TextView.class);
    target.mEmptyStubIcon = Utils.findRequiredViewAsType(source, R.id.ivEmptyStub,
        "field 'mEmptyStubIcon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.pbLoading, "field 'mProgressBar'");
    target.mReviewsRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlReviews,
        "field 'mReviewsRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyViewRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlEmptyView,
        "field 'mEmptyViewRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    ReviewsFragment target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed view hierarchy while the fragment itself stays
    // alive.
    target.mReviews = null;
    target.mReviewsLayout = null;
    target.mReviewsCategorySpinner = null;
    target.mEmptyStub = null;
    target.mEmptyStubTitle = null;
    target.mEmptyStubDescription = null;
    target.mEmptyStubIcon = null;
    target.mProgressBar = null;
    target.mReviewsRefreshLayout = null;
    target.mEmptyViewRefreshLayout = null;
  }
}
