package com.me.goolli.features.reviews;

import a.b.d.f;

import com.me.goolli.models.Review;

import java.util.List;

/**
 * Passes each result to view.addReviews.
 */
final class ReviewsAddConsumer implements f {

  private final ReviewsView view;

  private ReviewsAddConsumer(ReviewsView view) {
    this.view = view;
  }

  static f create(ReviewsView view) {
    return new ReviewsAddConsumer(view);
  }

  @SuppressWarnings("unchecked")
  @Override public void a(Object result) {
    // The result must be a List of Review; anything else throws ClassCastException here.
    view.addReviews((List<Review>) result);
  }
}
