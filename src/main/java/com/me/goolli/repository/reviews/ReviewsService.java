package com.me.goolli.repository.reviews;

import a.b.b_2;
import a.b.f_2;

import c.c.a_2;
import c.c.f;
import c.c.o;
import c.c.s;
import c.c.t;

import com.me.goolli.models.api.request.addtobookmarks.AddToBookmarkRequestBody;
import com.me.goolli.models.api.request.blockuser.BlockUserRequestBody;
import com.me.goolli.models.api.request.createreview.CreateReviewRequestBody;
import com.me.goolli.models.api.response.AddToBookmarkResponseBody;
import com.me.goolli.models.api.response.BookmarkedReviewsBodyResponse;
import com.me.goolli.models.api.response.IncomingReviewsResponseBody;
import com.me.goolli.models.api.response.OutgoingReviewsResponseBody;

public interface ReviewsService {

    @o(a = "/bookmarks")
    f_2<AddToBookmarkResponseBody> addToBookmarks(@a_2 AddToBookmarkRequestBody body);

    @o(a = "/blockings")
    b_2 blockUser(@a_2 BlockUserRequestBody body);

    @o(a = "/reviews")
    b_2 createReview(@a_2 CreateReviewRequestBody body);

    /**
     * Returns up to 200 bookmarks per page. The query includes each review and its recipient,
     * which the repository reads from the included list.
     */
    @f(a = "/bookmarks?include=review,review.recipient&page[limit]=200")
    f_2<BookmarkedReviewsBodyResponse> getBookmarkedReviews(@t(a = "page[cursor]") String nextPageCursor);

    /**
     * The minus sign in sort=-inserted_at puts the newest reviews first; 20 per page.
     */
    @f(a = "/reviews?sort=-inserted_at&source=incoming&page[limit]=20")
    f_2<IncomingReviewsResponseBody> getIncomingReviews(@t(a = "page[cursor]") String nextPageCursor);

    /**
     * Includes user and recipient entities so the repository can attach recipients by id.
     */
    @f(a = "/reviews?include=user,recipient&sort=-inserted_at&source=outgoing&page[limit]=20")
    f_2<OutgoingReviewsResponseBody> getOutgoingReviews(@t(a = "page[cursor]") String nextPageCursor);

    @c.c.b_2(a = "/bookmarks/{bookmark_id}")
    b_2 removeFromBookmarks(@s(a = "bookmark_id") String bookmarkId);
}
