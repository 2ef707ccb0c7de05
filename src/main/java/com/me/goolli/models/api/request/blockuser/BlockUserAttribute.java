/*
 * Attributes of a blocking request: the review id, written to JSON as the "review_id" member.
 */
package com.me.goolli.models.api.request.blockuser;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BlockUserAttribute {
    public BlockUserAttribute(String reviewId) {
        mReviewId = reviewId;
    }

    public String getReviewId() {
        return mReviewId;
    }

    @JsonProperty("review_id")
    private String mReviewId;
}
