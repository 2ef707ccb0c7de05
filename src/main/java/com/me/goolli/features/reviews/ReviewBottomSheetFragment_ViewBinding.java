/*
 * Finds the block-user row in the inflated sheet and assigns it to the fragment's field. unbind
 * clears that field and the stored fragment.
 */
package com.me.goolli.features.reviews;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class ReviewBottomSheetFragment_ViewBinding implements Unbinder {
  private ReviewBottomSheetFragment target;

  public ReviewBottomSheetFragment_ViewBinding(ReviewBottomSheetFragment target, View source) {
    this.target = target;

    target.mLlBlockUser = Utils.findRequiredViewAsType(source, R.id.llBlockUser,
        "field 'mLlBlockUser'", LinearLayout.class);
  }

  @Override public void unbind() {
    ReviewBottomSheetFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBlockUser = null;
  }
}
