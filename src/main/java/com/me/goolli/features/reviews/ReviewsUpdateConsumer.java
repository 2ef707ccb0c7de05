/*
 * Wraps the view's updateReviews as an RxJava Consumer for the raw subscribe in ReviewsPresenter,
 * so each emitted review list replaces the shown list.
 */
package com.me.goolli.features.reviews;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.Review;

import java.util.List;

final class ReviewsUpdateConsumer implements Consumer {

    private final ReviewsView view;

    private ReviewsUpdateConsumer(ReviewsView view) {
        this.view = view;
    }

    static Consumer forView(ReviewsView reviewsView) {
        return new ReviewsUpdateConsumer(reviewsView);
    }

    /**
     * The unchecked cast assumes every emitted item is a List of Review.
     */
    @Override
    public void accept(Object o) {
        //noinspection unchecked
        view.updateReviews((List<Review>) o);
    }
}
