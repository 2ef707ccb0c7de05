/*
 * Carries the review id, written as the "review_id" member; its only constructor takes that id.
 */
package com.me.goolli.models.api.request.addtobookmarks;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddToBookmarksAttribute {
    public AddToBookmarksAttribute(String reviewId) {
        mReviewId = reviewId;
    }

    public String getReviewId() {
        return mReviewId;
    }

    @JsonProperty("review_id")
    private String mReviewId;
}
