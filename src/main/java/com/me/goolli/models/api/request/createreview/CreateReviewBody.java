/*
 * Entry of type "review" built from a recipient id and text, which it wraps in
 * CreateReviewAttributes; relationships are Void.
 */
package com.me.goolli.models.api.request.createreview;

import com.me.goolli.models.api.BaseBodyData;

public class CreateReviewBody extends BaseBodyData<CreateReviewAttributes, Void> {
    private static final String TYPE = "review";


    public CreateReviewBody(String recipientId, String text) {
        super(TYPE, new CreateReviewAttributes(recipientId, text));
    }
}
