/*
 * Holds the reviewed user's id and fills the screen header with that user's details. On send, it
 * validates the text and, only if it is non-empty, calls the reviews repository's `createReview`.
 * That call is composed with `RxDecor.loadingCompletable`, given the view, and failures go to
 * `RxDecor.error` with the error view. On completion it shows the success message and then opens
 * the main screen.
 */
package com.me.goolli.features.createreview;

import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.rx.RxDecor;

public class CreateReviewPresenter {

    private final CreateReviewView mView;
    private final ErrorView mErrorView;

    /**
     * Stays null until `dispatchCreate` runs, and also stays null if the launch intent had no id.
     */
    private String mUserId;

    public CreateReviewPresenter(CreateReviewView mView,
                                 ErrorView errorView) {
        this.mView = mView;
        this.mErrorView = errorView;
    }

    public void dispatchCreate(String userId, String avatarOriginalUrl,
                               String fullName, String username) {
        mUserId = userId;
        mView.fillUserInfo(avatarOriginalUrl, fullName, username);
    }

    public void handleCloseButtonClick() {
        mView.closeScreen();
    }

    public void handleOnSendMessageClick(String reviewText) {
        // Invalid text makes no request; the field only shows its error state.
        if (validateReviewText(reviewText)) {
            RepositoryProvider.provideReviewsRepository()
                    .createReview(mUserId, reviewText)
                    .compose(RxDecor.loadingCompletable(mView))
                    .subscribe(() -> {
                        mView.showReviewSuccessCreatedMessage();
                        // Runs after the success toast, so the message is shown before navigation.
                        mView.openMainScreen();
                    }, RxDecor.error(mErrorView));
        }
    }

    private boolean validateReviewText(String reviewText) {
        // `TextUtils.isEmpty` is true only for null or `""`, so text of only spaces, such as two
        // blanks, passes and is sent.
        if (TextUtils.isEmpty(reviewText)) {
            mView.setReviewTextErrorState(R.string.message_creation_empty_review_error);
            return false;
        } else {
            mView.setReviewTextNormalState();
            return true;
        }
    }
}
