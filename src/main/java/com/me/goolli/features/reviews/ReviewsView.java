/*
 * Lists the screen operations ReviewsFragment implements. These are position-based bookmark and
 * row updates, appending or replacing the review list, refresh and empty-state switching, and
 * opening the create-review, share and block-user screens.
 */
package com.me.goolli.features.reviews;

import com.me.goolli.base.view.LoadingView;
import com.me.goolli.base.view.RuntimePermissionsView;
import com.me.goolli.models.Review;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.models.user.User;

import java.util.List;

public interface ReviewsView extends LoadingView, RuntimePermissionsView {
  void addBookmark(int position, String bookmarkId);

  void removeBookmark(int position);

  void addReviews(List<Review> reviews);

  void openCreateReviewScreen(User recipient);

  void removeListItem(int position);

  void setRefreshing(boolean refreshing);

  void updateReviews(List<Review> reviews);

  void shareReview(String reviewText, String username);

  void showBlockUserDialog(int position, String reviewId);

  void showEmptyStub(ReviewCategories reviewCategory);

  void hideEmptyStub();
}
