/*
 * Draws one review row and turns its clicks into ReviewClickListener calls that carry the review
 * and, where needed, the row's position. bindView chooses between two layouts depending on whether
 * the review has a recipient. With a recipient, the name is shown and the share and menu buttons
 * are hidden; without one, it is the reverse. It then fills in the text, the relative time and the
 * bookmark icon.
 */
package com.me.goolli.features.reviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.models.Review;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.stringresources.ResourcesRepository;
import com.me.goolli.utils.DateTimeUtils;

public class ReviewsHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.tvRecipientName) TextView mRecipientName;
  @BindView(R.id.tvMessage) TextView mMessage;
  @BindView(R.id.tvTimestamp) TextView mTimestamp;
  @BindView(R.id.btnBookmark) ImageView mBookmarkButton;
  @BindView(R.id.btnShare) ImageView mShareButton;
  @BindView(R.id.btnMenu) View mButtonMenu;
  private final ReviewClickListener mClickListener;

  public ReviewsHolder(View view, ReviewClickListener clickListener) {
    super(view);
    mClickListener = clickListener;
    ButterKnife.bind(this, view);
  }

  void bindView(final Review review) {
    // Both branches set every visibility because holders are recycled. Otherwise a row bound once
    // with a recipient would keep that state when rebound to a review without one.
    if (review.getRecipient() != null) {
      mRecipientName.setVisibility(View.VISIBLE);
      mRecipientName.setText(review.getRecipient().getAttributes().getFullName());
      mRecipientName.setOnClickListener(v -> mClickListener.onRecipientClick(review.getRecipient()));
      mButtonMenu.setVisibility(View.GONE);
      mShareButton.setVisibility(View.GONE);
    } else {
      mRecipientName.setVisibility(View.GONE);
      mButtonMenu.setVisibility(View.VISIBLE);
      mShareButton.setVisibility(View.VISIBLE);
    }

    mMessage.setText(review.getAttributes().getText());
    mTimestamp.setText(DateTimeUtils.getTimeAgo(new ResourcesRepository(itemView.getContext()),
        review.getAttributes().getUpdateDate().getTime()));
    setBookmarkIcon(review.getBookmarkId());
    // getAdapterPosition is read at click time rather than bind time, so the position stays
    // correct after earlier rows were removed.
    mBookmarkButton.setOnClickListener(v -> mClickListener.onFavoriteClick(getAdapterPosition(), review));
    mShareButton.setOnClickListener(v -> mClickListener.onShareClick(review));
    mButtonMenu.setOnClickListener(v -> mClickListener.onMenuClick(getAdapterPosition(), review));
  }

  private void setBookmarkIcon(String bookmarkId) {
    // A null bookmark id means the review is not bookmarked, and any id shows the active icon.
    if (bookmarkId == null) {
      mBookmarkButton.setImageResource(R.drawable.ic_bookmark);
    } else {
      mBookmarkButton.setImageResource(R.drawable.ic_bookmark_active);
    }
  }

  public interface ReviewClickListener {
    void onRecipientClick(User user);

    void onFavoriteClick(int position, Review review);

    void onShareClick(Review review);

    void onMenuClick(int position, Review review);
  }
}
