/*
 * Incoming review page shape: BaseBody typed with a Review list, PaginationMeta and plain
 * BaseBodyData as included items.
 */
package com.me.goolli.models.api.response;

import com.me.goolli.models.Review;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.api.PaginationMeta;

import java.util.List;

public class IncomingReviewsResponseBody extends BaseBody<List<Review>, PaginationMeta, BaseBodyData> {
}
