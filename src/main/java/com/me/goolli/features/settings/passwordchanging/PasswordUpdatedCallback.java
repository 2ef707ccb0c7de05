package com.me.goolli.features.settings.passwordchanging;

import a.b.d.a_2;

// Completion action that shows the success message once the password is updated.
final class PasswordUpdatedCallback implements a_2 {

    private final PasswordChangingView view;

    private PasswordUpdatedCallback(PasswordChangingView view) {
        this.view = view;
    }

    /**
     * Returns a new instance on each call. The instance keeps the view until the update completes.
     */
    static a_2 create(PasswordChangingView view) {
        return new PasswordUpdatedCallback(view);
    }

    @Override
    public void a() {
        view.showPasswordUpdatedSuccessMessage();
    }
}
