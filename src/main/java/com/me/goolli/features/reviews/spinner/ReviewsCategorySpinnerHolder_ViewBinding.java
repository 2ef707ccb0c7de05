/*
 * Binding object that ButterKnife.bind creates for ReviewsCategorySpinnerHolder: the constructor
 * assigns the name TextView and throws if the view has no such id, and unbind clears it.
 */
package com.me.goolli.features.reviews.spinner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class ReviewsCategorySpinnerHolder_ViewBinding implements Unbinder {
  private ReviewsCategorySpinnerHolder target;

  public ReviewsCategorySpinnerHolder_ViewBinding(ReviewsCategorySpinnerHolder target,
      View source) {
    this.target = target;

    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'mCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    ReviewsCategorySpinnerHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryName = null;
  }
}
