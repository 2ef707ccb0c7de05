/*
 * Entry of type "review" whose attributes carry the review id; relationships are typed Void and
 * stay null.
 */
package com.me.goolli.models.api.request.addtobookmarks;

import com.me.goolli.models.api.BaseBodyData;

public class AddToBookmarks extends BaseBodyData<AddToBookmarksAttribute, Void> {
    private static final String TYPE = "review";


    public AddToBookmarks(String reviewId) {
        super(TYPE, new AddToBookmarksAttribute(reviewId));
    }
}
