/*
 * Loads paged reviews for the selected category and keeps the latest list for each category in a
 * cache. selectCategory and refresh go through loadReviews, which replaces both the cached list
 * and the shown list. loadMore goes through loadNextPage, which appends to both. All three share
 * one subscription, so starting a load cancels the previous one. Each response's cursor is saved
 * for the next loadMore, and the isLoading flag set by trackLoading keeps page loads from
 * overlapping. Bookmark changes update the row on success and restore it on failure, while
 * blocking removes the row before the request is sent.
 */
package com.me.goolli.features.reviews;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.internal.functions.Functions;

import android.util.SparseArray;

import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.Review;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.models.api.response.ReviewsResponse;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.repository.reviews.ReviewsRepository;
import com.me.goolli.utils.rx.RxDecor;

import java.util.List;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

class ReviewsPresenter {
    private final ReviewsView view;
    private final ErrorView errorView;
    private final PrefsService prefs;

    private final ReviewsRepository reviewsRepository;

    /**
     * Latest list per category, keyed by the enum ordinal; loadReviews replaces an entry and
     * loadNextPage grows it in place.
     */
    private SparseArray<List<Review>> reviewsByCategory = new SparseArray<>();
    /**
     * The one load in flight; every load disposes it before starting.
     */
    private Disposable subscription;

    private ReviewCategories currentCategory;
    /**
     * True from subscription until the page stream completes, fails or is cancelled; loadMore
     * reads it to avoid a second request.
     */
    private boolean isLoading;
    /**
     * Cursor from the most recent response, including a refresh or category switch; null means no
     * further page, so loadMore does nothing.
     */
    private String nextPageCursor;

    public ReviewsPresenter(ReviewsView view, ErrorView errorView, PrefsService prefs) {
        reviewsRepository = RepositoryProvider.provideReviewsRepository();
        this.view = view;
        this.errorView = errorView;
        this.prefs = prefs;
    }

    /**
     * A null pageCursor asks for the first page. FAVOURITES also needs the stored user id. Any
     * other category throws, so a new enum constant needs its own branch here.
     */
    private Flowable<ReviewsResponse> fetchReviews(ReviewCategories category, String pageCursor) {
        if (category == ReviewCategories.MY_MESSAGES) {
            return reviewsRepository.getIncomingReviews(pageCursor);
        } else if (category == ReviewCategories.SENT) {
            return reviewsRepository.getOutgoingReviews(pageCursor);
        } else if (category == ReviewCategories.FAVOURITES) {
            return reviewsRepository.getBookmarkedReviews(prefs.getUserId(), pageCursor);
        } else {
            throw new IllegalArgumentException("Unknown reviews category");
        }
    }

    private void loadReviews(Flowable<ReviewsResponse> reviewsObservable, ReviewCategories category) {
        // Disposing cancels the older load, so its result can't land on the new category, and its
        // doOnCancel hooks clear the loading and refreshing state.
        if (subscription != null) {
            subscription.dispose();
        }
        // Example: a response with cursor "c2" and three reviews stores "c2", emits that list,
        // caches it under the category, hides the empty stub and hands it to
        // ReviewsUpdateConsumer. switchIfEmpty fires only when the fetch emits no response at all;
        // a response whose list is empty still passes on as a list.
        reviewsObservable = reviewsObservable.doOnNext(reviewsResponse -> nextPageCursor = reviewsResponse.getNextPageCursor())
                .flatMap((Function) ((Function<ReviewsResponse, Publisher>) reviewsResponse -> Flowable.just(reviewsResponse.getReviews())))
                .compose(trackLoading())
                .doOnNext((Consumer<List>) reviews -> storeReviews(category, reviews))
                .switchIfEmpty(emptyStateObservable())
                .doOnNext(hideStubConsumer());
        subscription = reviewsObservable.subscribe(ReviewsUpdateConsumer.forView(view), RxDecor.error(errorView));
    }

    private void storeReviews(ReviewCategories category, List<Review> reviews) {
        reviewsByCategory.put(category.ordinal(), reviews);
    }

    private void loadNextPage(Flowable<ReviewsResponse> reviewsObservable, ReviewCategories category) {
        if (subscription != null) {
            subscription.dispose();
        }
        // Same chain as loadReviews but without the empty-state branch; each page is appended to
        // the cached list before ReviewsAddConsumer receives it.
        reviewsObservable = reviewsObservable.doOnNext(reviewsResponse -> nextPageCursor = reviewsResponse.getNextPageCursor())
                .flatMap((Function) ((Function<ReviewsResponse, Publisher>) reviewsResponse -> Flowable.just(reviewsResponse.getReviews())))
                .compose(trackLoading())
                .doOnNext((Consumer<List>) reviews -> appendReviews(category, reviews));
        subscription = reviewsObservable.subscribe(ReviewsAddConsumer.create(view), RxDecor.error(errorView));
    }

    private void appendReviews(ReviewCategories category, List<Review> reviews) {
        // Needs a list cached for the category by an earlier loadReviews; that list is the same
        // object handed to view.updateReviews, so it grows in place.
        List<Review> currentReviews = reviewsByCategory.get(category.ordinal());
        currentReviews.addAll(reviews);
    }

    // Completes without items and shows the empty stub for the current category
    private Flowable<List<Review>> emptyStateObservable() {
        // Reads currentCategory when it completes, not when it is built.
        return new Flowable<List<Review>>() {
            @Override
            protected void subscribeActual(Subscriber<? super List<Review>> s) {
                s.onComplete();
            }
        }.doOnComplete(() -> view.showEmptyStub(currentCategory));
    }

    private boolean isNullOrEmpty(List<Review> reviews) {
        return reviews == null || reviews.isEmpty();
    }

    private Consumer hideStubConsumer() {
        return reviews -> view.hideEmptyStub();
    }

    /**
     * On success, the row gets the new bookmark id. On failure, the row's bookmark mark is removed
     * again and the error is shown.
     */
    private void addBookmark(int position, String reviewId) {
        RepositoryProvider.provideReviewsRepository()
                .addToBookmarks(reviewId)
                .subscribe(bookmarkId -> view.addBookmark(position, bookmarkId), e -> removeBookmarkView(position, e));
    }

    /**
     * On failure, the row gets its bookmark back with the same id and the error is shown.
     */
    private void removeBookmark(int position, String bookmarkId) {
        RepositoryProvider.provideReviewsRepository()
                .removeFromBookmarks(bookmarkId)
                .subscribe(() -> view.removeBookmark(position), e -> revertBookmarkRemoval(position, bookmarkId, e));
    }

    private <T> FlowableTransformer<T, T> trackLoading() {
        // doOnTerminate also runs on error, so the flag is cleared on completion, failure and
        // cancellation alike.
        return upstream -> upstream
                .doOnSubscribe(ignored -> {
                    isLoading = true;
                })
                .doOnComplete(() -> isLoading = false)
                .doOnCancel(() -> {
                    isLoading = false;
                })
                .doOnTerminate(() -> isLoading = false);
    }

    private <T> FlowableTransformer<T, T> trackRefreshing() {
        // Same three exits as trackLoading, turning the view's refresh indicator off on each.
        return upstream -> upstream
                .doOnSubscribe(ignored -> {
                    view.setRefreshing(true);
                })
                .doOnComplete(() -> view.setRefreshing(false))
                .doOnCancel(() -> view.setRefreshing(false))
                .doOnTerminate(() -> view.setRefreshing(false));
    }

    public void loadMore() {
        // Example: after a first page with cursor "c2", this fetches page "c2"; once a response
        // carries a null cursor, calls are ignored.
        if (!isLoading && nextPageCursor != null) {
            loadNextPage(fetchReviews(currentCategory, nextPageCursor), currentCategory);
        }
    }

    public void toggleBookmark(int position, Review review) {
        // A null bookmark id means the review is not bookmarked yet.
        if (review.getBookmarkId() == null) {
            addBookmark(position, review.getId());
        } else {
            removeBookmark(position, review.getBookmarkId());
        }
    }

    public void blockUser(int position, String reviewId) {
        // The row is removed before the request; on failure only the error is shown and the row
        // stays removed.
        view.removeListItem(position);
        RepositoryProvider.provideReviewsRepository()
                .blockUser(reviewId)
                .subscribe(Functions.EMPTY_ACTION, RxDecor.error(errorView));
    }

    public void shareReview(Review review) {
        view.shareReview(review.getAttributes().getText(), prefs.getUsername());
    }

    public void selectCategory(ReviewCategories category) {
        // Selecting the current category again does nothing; refresh reloads it.
        if (currentCategory != category) {
            List<Review> cachedReviews = reviewsByCategory.get(category.ordinal());
            Flowable<ReviewsResponse> reviewsResponseObservable;
            // A cached non-favourite list is shown at once and reloaded without the loading
            // decoration; favourites, or a category without a cached list, load behind it.
            if (!isNullOrEmpty(cachedReviews) && category != ReviewCategories.FAVOURITES) {
//                cached data is available
                this.view.updateReviews(cachedReviews);
                reviewsResponseObservable = fetchReviews(category, null);
            } else {
                reviewsResponseObservable = fetchReviews(category, null)
                        .compose(RxDecor.loading(view));
            }
            loadReviews(reviewsResponseObservable, category);
            // Assigned after loadReviews starts; emptyStateObservable reads this field when its
            // stream completes.
            currentCategory = category;
        }
    }

    public void openCreateReview(User user) {
        view.openCreateReviewScreen(user);
    }

    public void refresh() {
        // Reloads the first page; the response's cursor replaces nextPageCursor and its list
        // replaces the cache.
        loadReviews(fetchReviews(currentCategory, null).compose(trackRefreshing()), currentCategory);
    }

    public void requestBlockUser(int itemPosition, Review review) {
        view.showBlockUserDialog(itemPosition, review.getId());
    }

    private void removeBookmarkView(int itemPosition, Throwable error) throws Exception {
        view.removeBookmark(itemPosition);
        RxDecor.error(errorView).accept(error);
    }

    private void revertBookmarkRemoval(int itemPosition, String bookmarkId, Throwable error) throws Exception {
        view.addBookmark(itemPosition, bookmarkId);
        RxDecor.error(errorView).accept(error);
    }
}
