package com.me.goolli.repository.reviews;

import a.b.b_2;
import a.b.f_2;

import com.me.goolli.models.Review;
import com.me.goolli.models.api.BaseBodyData;
import com.me.goolli.models.api.request.addtobookmarks.AddToBookmarkRequestBody;
import com.me.goolli.models.api.request.addtobookmarks.AddToBookmarks;
import com.me.goolli.models.api.request.blockuser.BlockUserBody;
import com.me.goolli.models.api.request.blockuser.BlockUserRequestBody;
import com.me.goolli.models.api.request.createreview.CreateReviewBody;
import com.me.goolli.models.api.request.createreview.CreateReviewRequestBody;
import com.me.goolli.models.api.response.OutgoingReviewsResponseBody;
import com.me.goolli.models.api.response.ReviewsResponse;
import com.me.goolli.utils.rx.RxUtils;

import java.util.List;

public class ReviewsRepository {

    private final ReviewsService mApi;

    public ReviewsRepository(ReviewsService api) {
        mApi = api;
    }

    /**
     * Attaches to each review the included entity whose id equals the review's recipient id. The
     * review objects are changed in place.
     */
    private List<Review> combineReviewsAndRecipientInfo(OutgoingReviewsResponseBody reviewsResponseBody) {

        List<Review> reviews;

        final List<? extends BaseBodyData> included = reviewsResponseBody.getIncluded();

        // A null or empty included list skips the join, and the response data is returned as it
        // is.
        if (included != null && !included.isEmpty()) {

            // Pair each review with its recipient from the included entities, keyed by id
            reviews = f_2.a(f_2.b(reviewsResponseBody.getResponseData()),
                    f_2.a(reviewsResponseBody.getIncluded())
                            .c(BaseBodyData::getId)
                            .i_(), (list, map) -> {
                        // This loop relies on every review having relationships;
                        // getRelationships() is dereferenced without a check.
                        for (Review review : list) {
                            String recipientId = review.getRelationships().getRecipientId();
                            review.setRecipient(map.get(recipientId));
                        }

                        return list;
                    })
                    .c();

        } else {
            reviews = reviewsResponseBody.getResponseData();
        }

        return reviews;
    }

    public f_2<String> addToBookmarks(String id) {
        return mApi.addToBookmarks(new AddToBookmarkRequestBody(new AddToBookmarks(id)))
                .b(body -> body.getResponseData().getId())
                .a(RxUtils::async);
    }

    public b_2 blockUser(String id) {
        return mApi.blockUser(new BlockUserRequestBody(new BlockUserBody(id)))
                .a(RxUtils.asyncCompletable());
    }

    public b_2 createReview(String content, String id) {
        return mApi.createReview(new CreateReviewRequestBody(new CreateReviewBody(content, id)))
                .a(RxUtils.asyncCompletable());
    }

    /**
     * Bookmarked reviews are read from the included list, not from the response data. The empty
     * check still applies to the response data.
     */
    public f_2<ReviewsResponse> getBookmarkedReviews(String userId, String nextPageCursor) {
        return mApi.getBookmarkedReviews(nextPageCursor)
                .a(response -> !response.getResponseData().isEmpty())
                .b(response -> {

                    final List<Review> included = response.getIncluded();

                    // Clears the recipient on reviews whose recipient is the given user. A null
                    // recipient id is left unchanged.
                    for (Review review : included) {
                        String recipientId = review.getRelationships().getRecipientId();

                        if (recipientId != null && recipientId.equals(userId)) {
                            review.setRecipient(null);
                        }
                    }

                    return response;
                })
                .a(response -> f_2.b(new ReviewsResponse(response.getMeta().getNexPageCursor(), response.getIncluded())))
                .a(RxUtils::async);
    }

    /**
     * Unlike the outgoing list, no recipient join is done here; the response data is wrapped
     * directly.
     */
    public f_2<ReviewsResponse> getIncomingReviews(String nextPageCursor) {
        return mApi.getIncomingReviews(nextPageCursor)
                .a(response -> !response.getResponseData().isEmpty())
                .a(response -> f_2.b(new ReviewsResponse(response.getMeta().getNexPageCursor(), response.getResponseData())))
                .a(RxUtils::async);
    }

    /**
     * Runs the recipient join before wrapping the result. The next page cursor comes from the
     * response meta.
     */
    public f_2<ReviewsResponse> getOutgoingReviews(String nextPageCursor) {
        return mApi.getOutgoingReviews(nextPageCursor)
                .a(response -> !response.getResponseData().isEmpty())
                .b(response -> {

                    List<Review> reviews = combineReviewsAndRecipientInfo(response);

                    response.setResponseData(reviews);

                    return response;
                })
                .a(response -> f_2.b(new ReviewsResponse(response.getMeta().getNexPageCursor(), response.getResponseData())))
                .a(RxUtils::async);
    }

    /**
     * Takes a bookmark id, which fills the bookmark_id path segment; this is not a review id.
     */
    public b_2 removeFromBookmarks(String id) {
        return mApi.removeFromBookmarks(id)
                .a(RxUtils.asyncCompletable());
    }
}
