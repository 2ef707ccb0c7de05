/*
 * Wraps ReviewsService calls for bookmarks, blocking and reviews, turning API envelopes into app
 * objects. Paged reads drop empty pages, then repackage the next-page cursor and review list into
 * a ReviewsResponse. Outgoing reviews are first joined with recipients from the included entities,
 * and bookmarked reviews whose recipient is the given user lose that recipient.
 */
package com.me.goolli.repository.reviews;

import io.reactivex.Completable;
import io.reactivex.Flowable;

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
     * Fills each review's recipient from the included entities; the reviews are changed in place
     * and the same list object is returned.
     */
    private List<Review> combineReviewsAndRecipientInfo(OutgoingReviewsResponseBody reviewsResponseBody) {

        List<Review> reviews;

        // Both zip inputs are synchronous and emit one item each, so zip emits a single list and
        // blockingFirst returns it without waiting on another thread.
        final List<? extends BaseBodyData> included = reviewsResponseBody.getIncluded();

        // Without included entities there is nothing to join, so the reviews come back as they
        // arrived.
        if (included != null && !included.isEmpty()) {

            // Pair each review with its recipient from the included entities, keyed by id
            reviews = Flowable.zip(Flowable.just(reviewsResponseBody.getResponseData()),
                    Flowable.fromIterable(reviewsResponseBody.getIncluded())
                            .toMap(BaseBodyData::getId)
                            .toFlowable(), (list, map) -> {
                        // A recipient id missing from the map sets the recipient to null; for
                        // duplicate ids toMap keeps the last entity.
                        for (Review review : list) {
                            String recipientId = review.getRelationships().getRecipientId();
                            review.setRecipient(map.get(recipientId));
                        }

                        return list;
                    })
                    .blockingFirst();

        } else {
            reviews = reviewsResponseBody.getResponseData();
        }

        return reviews;
    }

    /**
     * Yields the id of the new bookmark, which is the id removeFromBookmarks takes.
     */
    public Flowable<String> addToBookmarks(String id) {
        return mApi.addToBookmarks(new AddToBookmarkRequestBody(new AddToBookmarks(id)))
                .map(body -> body.getResponseData().getId())
                .compose(RxUtils::async);
    }

    public Completable blockUser(String id) {
        return mApi.blockUser(new BlockUserRequestBody(new BlockUserBody(id)))
                .compose(RxUtils.asyncCompletable());
    }

    public Completable createReview(String content, String id) {
        return mApi.createReview(new CreateReviewRequestBody(new CreateReviewBody(content, id)))
                .compose(RxUtils.asyncCompletable());
    }

    /**
     * The emitted ReviewsResponse carries the page's next cursor and the included reviews rather
     * than the bookmark records.
     */
    public Flowable<ReviewsResponse> getBookmarkedReviews(String userId, String nextPageCursor) {
        // Empty pages are filtered out, so the Flowable completes with no item when no bookmarks
        // come back.
        return mApi.getBookmarkedReviews(nextPageCursor)
                .filter(response -> !response.getResponseData().isEmpty())
                .map(response -> {

                    final List<Review> included = response.getIncluded();

                    for (Review review : included) {
                        String recipientId = review.getRelationships().getRecipientId();

                        // The null check guards recipientId; a null userId never matches, so
                        // nothing is cleared.
                        if (recipientId != null && recipientId.equals(userId)) {
                            review.setRecipient(null);
                        }
                    }

                    return response;
                })
                .flatMap(response -> Flowable.just(new ReviewsResponse(response.getMeta().getNextPageCursor(), response.getIncluded())))
                .compose(RxUtils::async);
    }

    public Flowable<ReviewsResponse> getIncomingReviews(String nextPageCursor) {
        // Incoming reviews are used as returned, with no recipient join.
        return mApi.getIncomingReviews(nextPageCursor)
                .filter(response -> !response.getResponseData().isEmpty())
                .flatMap(response -> Flowable.just(new ReviewsResponse(response.getMeta().getNextPageCursor(), response.getResponseData())))
                .compose(RxUtils::async);
    }

    public Flowable<ReviewsResponse> getOutgoingReviews(String nextPageCursor) {
        return mApi.getOutgoingReviews(nextPageCursor)
                .filter(response -> !response.getResponseData().isEmpty())
                .map(response -> {
                    // Recipients are joined before repackaging, so the ReviewsResponse holds
                    // reviews with recipients attached.
                    response.setResponseData(combineReviewsAndRecipientInfo(response));
                    return response;
                })
                .flatMap(response -> Flowable.just(new ReviewsResponse(response.getMeta().getNextPageCursor(), response.getResponseData())))
                .compose(RxUtils::async);
    }

    /**
     * id is a bookmark id as returned by addToBookmarks, not a review id.
     */
    public Completable removeFromBookmarks(String id) {
        return mApi.removeFromBookmarks(id)
                .compose(RxUtils.asyncCompletable());
    }
}
