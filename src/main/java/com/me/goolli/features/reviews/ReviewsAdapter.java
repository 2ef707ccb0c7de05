/*
 * Backs the review list by holding the reviews and inflating one holder per row with the shared
 * click listener. It applies page appends, full replacements, clears, bookmark changes and row
 * removals, and each one is followed by the matching notify call so the RecyclerView redraws.
 */
package com.me.goolli.features.reviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.me.goolli.R;
import com.me.goolli.models.Review;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsHolder> {

  private final ReviewsHolder.ReviewClickListener mClickListener;
  private List<Review> mReviews;

  public ReviewsAdapter(ReviewsHolder.ReviewClickListener clickListener) {
    mReviews = new ArrayList<>();
    mClickListener = clickListener;
  }

  @Override public ReviewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View layout =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.li_review, parent, false);
    return new ReviewsHolder(layout, mClickListener);
  }

  @Override public void onBindViewHolder(ReviewsHolder holder, int position) {
    holder.bindView(mReviews.get(position));
  }

  @Override public int getItemCount() {
    return mReviews.size();
  }

  public void addData(List<Review> data) {
    // New items go after the existing rows, so a later page extends the list instead of replacing
    // it.
    mReviews.addAll(data);
    notifyDataSetChanged();
  }

  public void changeDataSet(List<Review> newList) {
    // A copy: the presenter appends later pages to its own list as well as through addData.
    mReviews = new ArrayList<>(newList);
    notifyDataSetChanged();
  }

  public void clear() {
    mReviews = new ArrayList<>();
    notifyDataSetChanged();
  }

  public void addBookmark(int position, String bookmarkId) {
    // The Review is changed in place. The list copy made in changeDataSet is shallow, so the
    // presenter's list sees the same change.
    mReviews.get(position).setBookmark(bookmarkId);
    notifyItemChanged(position);
  }

  public void removeBookmark(int position) {
    mReviews.get(position).removeBookmark();
    notifyItemChanged(position);
  }

  public void removeListItem(int position) {
    // notifyItemRemoved shifts later rows up by one. For example, removing row 2 of 5 leaves rows
    // 0 to 3.
    mReviews.remove(position);
    notifyItemRemoved(position);
  }
}
