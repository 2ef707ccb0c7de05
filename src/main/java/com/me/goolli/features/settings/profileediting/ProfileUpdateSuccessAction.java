package com.me.goolli.features.settings.profileediting;

import a.b.d.a_2;

/**
 * Shows the success message. create returns the interface type, so callers never see this class.
 */
final class ProfileUpdateSuccessAction implements a_2 {
    private final ProfileEditingView view;

    private ProfileUpdateSuccessAction(ProfileEditingView view) {
        this.view = view;
    }

    static a_2 create(ProfileEditingView view) {
        return new ProfileUpdateSuccessAction(view);
    }

    @Override
    public void a() {
        view.showProfileUpdateSuccessMessage();
    }
}
