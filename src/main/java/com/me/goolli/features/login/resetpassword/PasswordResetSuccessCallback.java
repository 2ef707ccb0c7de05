package com.me.goolli.features.login.resetpassword;

import a.b.d.a_2;

/**
 * Shows the reset success message on the view when a() runs. Instances come only from create.
 */
final class PasswordResetSuccessCallback implements a_2 {

    private final ResetPasswordView view;

    private PasswordResetSuccessCallback(ResetPasswordView view) {
        this.view = view;
    }

    static a_2 create(ResetPasswordView view) {
        return new PasswordResetSuccessCallback(view);
    }

    @Override
    public void a() {
        view.showPasswordResetSuccessMessage();
    }
}
