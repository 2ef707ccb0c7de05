/*
 * Entry of type "blockings" whose attributes hold the given review id; relationships are Void.
 */
package com.me.goolli.models.api.request.blockuser;

import com.me.goolli.models.api.BaseBodyData;

public class BlockUserBody extends BaseBodyData<BlockUserAttribute, Void> {
    private static final String TYPE = "blockings";


    public BlockUserBody(String reviewId) {
        super(TYPE, new BlockUserAttribute(reviewId));
    }
}
