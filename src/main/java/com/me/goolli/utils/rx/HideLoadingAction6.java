package com.me.goolli.utils.rx;

import io.reactivex.functions.Action;

import com.me.goolli.base.view.LoadingView;

/**
 * Hides the given view's loading indicator. One of three hooks in RxDecor.loadingCompletable.
 */
final class HideLoadingAction6 implements Action {

    private final LoadingView view;

    private HideLoadingAction6(LoadingView view) {
        this.view = view;
    }

    static Action create(LoadingView view) {
        return new HideLoadingAction6(view);
    }

    @Override
    public void run() {
        view.hideLoadingIndicator();
    }
}
