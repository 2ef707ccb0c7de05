package com.me.goolli.features.login.resetpassword;

import io.reactivex.functions.Action;

/**
 * Shows the reset success message on the view when run() runs. Instances come only from create.
 */
final class PasswordResetSuccessCallback implements Action {

    private final ResetPasswordView view;

    private PasswordResetSuccessCallback(ResetPasswordView view) {
        this.view = view;
    }

    static Action create(ResetPasswordView view) {
        return new PasswordResetSuccessCallback(view);
    }

    @Override
    public void run() {
        view.showPasswordResetSuccessMessage();
    }
}
