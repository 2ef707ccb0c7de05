/*
 * Pairs one page of reviews with the cursor for the next page; both values are stored as given and
 * returned unchanged.
 */
package com.me.goolli.models.api.response;

import com.me.goolli.models.Review;

import java.util.List;

public class ReviewsResponse {

    private String mNextPageCursor;
    private List<Review> mReviews;

    public ReviewsResponse(String cursor, List<Review> reviews) {
        mNextPageCursor = cursor;
        mReviews = reviews;
    }

    public String getNextPageCursor() {
        return mNextPageCursor;
    }

    public List<Review> getReviews() {
        return mReviews;
    }
}
