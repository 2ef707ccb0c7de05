/*
 * Passes each emitted value to the view as another page of reviews. The value is cast to
 * List<Review> unchecked because the class implements the raw Consumer.
 */
package com.me.goolli.features.reviews;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.Review;

import java.util.List;

final class ReviewsAddConsumer implements Consumer {

  private final ReviewsView view;

  private ReviewsAddConsumer(ReviewsView view) {
    this.view = view;
  }

  static Consumer create(ReviewsView view) {
    return new ReviewsAddConsumer(view);
  }

  @SuppressWarnings("unchecked")
  @Override public void accept(Object result) {
    view.addReviews((List<Review>) result);
  }
}
