/*
 * Outgoing review page shape: BaseBody typed with a Review list and PaginationMeta, with included
 * items parsed as User records.
 */
package com.me.goolli.models.api.response;

import com.me.goolli.models.Review;
import com.me.goolli.models.api.BaseBody;
import com.me.goolli.models.api.PaginationMeta;
import com.me.goolli.models.user.User;

import java.util.List;

public class OutgoingReviewsResponseBody extends BaseBody<List<Review>, PaginationMeta, User> {
}
