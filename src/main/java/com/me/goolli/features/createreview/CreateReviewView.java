/*
 * Screen operations `CreateReviewPresenter` calls: header display, review field states, closing
 * and navigation, on top of `LoadingView`'s show and hide.
 */
package com.me.goolli.features.createreview;

import com.me.goolli.base.view.LoadingView;

public interface CreateReviewView extends LoadingView {

    void fillUserInfo(String avatarOriginalUrl, String fullName,
                      String username);

    void setReviewTextErrorState(int messageResId);

    void setReviewTextNormalState();

    void closeScreen();

    void openMainScreen();

    void showReviewSuccessCreatedMessage();
}
