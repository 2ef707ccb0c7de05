package com.me.goolli.features.settings.passwordchanging;

import io.reactivex.functions.Action;

// Completion action that shows the success message once the password is updated.
final class PasswordUpdatedCallback implements Action {

    private final PasswordChangingView view;

    private PasswordUpdatedCallback(PasswordChangingView view) {
        this.view = view;
    }

    /**
     * Returns a new instance on each call. The instance keeps the view until the update completes.
     */
    static Action create(PasswordChangingView view) {
        return new PasswordUpdatedCallback(view);
    }

    @Override
    public void run() {
        view.showPasswordUpdatedSuccessMessage();
    }
}
