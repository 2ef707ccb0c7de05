package com.me.goolli.utils.rx;

import io.reactivex.functions.Action;

import com.me.goolli.base.view.LoadingView;

/**
 * Hides the given view's loading indicator. RxDecor.loading and RxDecor.loadingCompletable each
 * attach three of them.
 */
final class HideLoadingAction implements Action {

    private final LoadingView view;

    private HideLoadingAction(LoadingView view) {
        this.view = view;
    }

    static Action create(LoadingView view) {
        return new HideLoadingAction(view);
    }

    @Override
    public void run() {
        view.hideLoadingIndicator();
    }
}
