package com.me.goolli.utils.rx;

import io.reactivex.functions.Action;

import com.me.goolli.base.view.LoadingView;

/**
 * Hides the given view's loading indicator. One of three hooks attached in RxDecor.loading.
 */
final class HideLoadingAction3 implements Action {

    private final LoadingView view;

    private HideLoadingAction3(LoadingView view) {
        this.view = view;
    }

    static Action create(LoadingView view) {
        return new HideLoadingAction3(view);
    }

    @Override
    public void run() {
        view.hideLoadingIndicator();
    }
}
