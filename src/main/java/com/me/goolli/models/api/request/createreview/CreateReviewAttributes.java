/*
 * Attributes for a new review: the recipient id and the text, written as "recipient_id" and
 * "text", with no getters.
 */
package com.me.goolli.models.api.request.createreview;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateReviewAttributes {
    public CreateReviewAttributes(String recipientId, String text) {
        mRecipientId = recipientId;
        mText = text;
    }

    @JsonProperty("recipient_id")
    private String mRecipientId;

    @JsonProperty("text")
    private String mText;
}
