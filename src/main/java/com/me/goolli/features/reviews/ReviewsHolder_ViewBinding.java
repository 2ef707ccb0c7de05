/*
 * Finds the six row views by id in the item layout and assigns them to the holder's fields. unbind
 * nulls them and drops the holder. The lookups fail at bind time if an id is missing or the view
 * has the wrong type, and calling unbind twice throws IllegalStateException.
 */
package com.me.goolli.features.reviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.me.goolli.R;

public class ReviewsHolder_ViewBinding implements Unbinder {
  private ReviewsHolder target;

  public ReviewsHolder_ViewBinding(ReviewsHolder target, View source) {
    this.target = target;

    target.mRecipientName = Utils.findRequiredViewAsType(source, R.id.tvRecipientName,
        "field 'mRecipientName'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mMessage'",
        TextView.class);
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.tvTimestamp, "field 'mTimestamp'",
        TextView.class);
    target.mBookmarkButton = Utils.findRequiredViewAsType(source, R.id.btnBookmark,
        "field 'mBookmarkButton'", ImageView.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'mShareButton'",
        ImageView.class);
    // The menu button is kept as a plain View, so no type check is made.
    target.mButtonMenu = Utils.findRequiredView(source, R.id.btnMenu, "field 'mButtonMenu'");
  }

  @Override public void unbind() {
    ReviewsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.mRecipientName = null;
    target.mMessage = null;
    target.mTimestamp = null;
    target.mBookmarkButton = null;
    target.mShareButton = null;
    target.mButtonMenu = null;
  }
}
