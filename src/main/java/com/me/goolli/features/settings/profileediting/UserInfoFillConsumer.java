package com.me.goolli.features.settings.profileediting;

import a.b.d.f;

import com.me.goolli.models.user.UserAttributes;

/**
 * Fills the form from each item as UserAttributes, and any other type throws ClassCastException.
 */
final class UserInfoFillConsumer implements f {
    private final ProfileEditingView view;

    private UserInfoFillConsumer(ProfileEditingView view) {
        this.view = view;
    }

    static f create(ProfileEditingView view) {
        return new UserInfoFillConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.fillUserInfo((UserAttributes) o);
    }
}
