/*
 * Shows the profile-update success message on the view when it runs; the presenter attaches it to
 * the update's completion.
 */
package com.me.goolli.features.settings.profileediting;

import io.reactivex.functions.Action;

final class ProfileUpdateSuccessAction implements Action {
    private final ProfileEditingView view;

    private ProfileUpdateSuccessAction(ProfileEditingView view) {
        this.view = view;
    }

    static Action create(ProfileEditingView view) {
        return new ProfileUpdateSuccessAction(view);
    }

    @Override
    public void run() {
        view.showProfileUpdateSuccessMessage();
    }
}
