/*
 * Retrofit declarations of the review and bookmark endpoints; paged reads send the cursor of the
 * page to fetch as the page[cursor] query parameter.
 */
package com.me.goolli.repository.reviews;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.me.goolli.models.api.request.addtobookmarks.AddToBookmarkRequestBody;
import com.me.goolli.models.api.request.blockuser.BlockUserRequestBody;
import com.me.goolli.models.api.request.createreview.CreateReviewRequestBody;
import com.me.goolli.models.api.response.AddToBookmarkResponseBody;
import com.me.goolli.models.api.response.BookmarkedReviewsBodyResponse;
import com.me.goolli.models.api.response.IncomingReviewsResponseBody;
import com.me.goolli.models.api.response.OutgoingReviewsResponseBody;

public interface ReviewsService {

    @POST("/bookmarks")
    Flowable<AddToBookmarkResponseBody> addToBookmarks(@Body AddToBookmarkRequestBody body);

    @POST("/blockings")
    Completable blockUser(@Body BlockUserRequestBody body);

    @POST("/reviews")
    Completable createReview(@Body CreateReviewRequestBody body);

    /**
     * Includes each bookmark's review and that review's recipient, up to 200 bookmarks per page.
     */
    @GET("/bookmarks?include=review,review.recipient&page[limit]=200")
    Flowable<BookmarkedReviewsBodyResponse> getBookmarkedReviews(@Query("page[cursor]") String nextPageCursor);

    /**
     * Requests descending inserted_at order, 20 per page; Retrofit leaves page[cursor] out of the
     * URL when the argument is null.
     */
    @GET("/reviews?sort=-inserted_at&source=incoming&page[limit]=20")
    Flowable<IncomingReviewsResponseBody> getIncomingReviews(@Query("page[cursor]") String nextPageCursor);

    /**
     * Also includes user and recipient entities, which ReviewsRepository joins onto each review by
     * id.
     */
    @GET("/reviews?include=user,recipient&sort=-inserted_at&source=outgoing&page[limit]=20")
    Flowable<OutgoingReviewsResponseBody> getOutgoingReviews(@Query("page[cursor]") String nextPageCursor);

    /**
     * bookmark_id is substituted into the path, and Retrofit URL-encodes it.
     */
    @DELETE("/bookmarks/{bookmark_id}")
    Completable removeFromBookmarks(@Path("bookmark_id") String bookmarkId);
}
