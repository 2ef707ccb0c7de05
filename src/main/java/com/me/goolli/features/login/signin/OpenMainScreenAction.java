/*
 * Adapts a SignInView to an RxJava Action whose run() opens the main screen, so the sign-in chain
 * can trigger it on completion.
 */
package com.me.goolli.features.login.signin;

import io.reactivex.functions.Action;

final class OpenMainScreenAction implements Action {

    private final SignInView view;

    private OpenMainScreenAction(SignInView view) {
        this.view = view;
    }

    static Action create(SignInView view) {
        return new OpenMainScreenAction(view);
    }

    @Override
    public void run() {
        view.openMainScreen();
    }

}
