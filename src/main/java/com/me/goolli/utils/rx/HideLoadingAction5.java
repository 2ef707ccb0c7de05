package com.me.goolli.utils.rx;

import io.reactivex.functions.Action;

import com.me.goolli.base.view.LoadingView;

/**
 * Hides the given view's loading indicator. One of three hooks in RxDecor.loadingCompletable.
 */
final class HideLoadingAction5 implements Action {

    private final LoadingView view;

    private HideLoadingAction5(LoadingView view) {
        this.view = view;
    }

    static Action create(LoadingView view) {
        return new HideLoadingAction5(view);
    }

    @Override
    public void run() {
        view.hideLoadingIndicator();
    }
}
