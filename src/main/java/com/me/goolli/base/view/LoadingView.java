/*
 * Contract for showing and hiding a loading indicator; `CreateReviewActivity` forwards both calls
 * to a dialog.
 */
package com.me.goolli.base.view;

public interface LoadingView {

    void showLoadingIndicator();

    void hideLoadingIndicator();
}
