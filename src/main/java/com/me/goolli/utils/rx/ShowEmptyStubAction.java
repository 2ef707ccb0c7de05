/*
 * Action that calls showEmptyStub on its view. RxDecor.emptyFlowable runs it when a stream
 * completes without emitting anything.
 */
package com.me.goolli.utils.rx;

import io.reactivex.functions.Action;

import com.me.goolli.base.view.EmptyView;

final class ShowEmptyStubAction implements Action {

    private final EmptyView view;

    private ShowEmptyStubAction(EmptyView view) {
        this.view = view;
    }

    static Action create(EmptyView view) {
        return new ShowEmptyStubAction(view);
    }

    @Override
    public void run() {
        view.showEmptyStub();
    }
}
