package com.me.goolli.features.login.signin;

/**
 * Opens the main screen on the given view. It is used as the final step of sign-in.
 */
final class OpenMainScreenAction implements a.b.d.a_2 {

    private final SignInView view;

    private OpenMainScreenAction(SignInView view) {
        this.view = view;
    }

    static a.b.d.a_2 create(SignInView view) {
        return new OpenMainScreenAction(view);
    }

    @Override
    public void a() {
        view.openMainScreen();
    }

}
