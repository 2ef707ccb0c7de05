package com.me.goolli.features.settings.profileediting;

import a.b.d.f;

import com.me.goolli.models.avatar.Avatar;

/**
 * Passes each item to the view as an Avatar, and any other type throws ClassCastException.
 */
final class AvatarUpdateConsumer implements f {
    private final ProfileEditingView view;

    private AvatarUpdateConsumer(ProfileEditingView view) {
        this.view = view;
    }

    static f create(ProfileEditingView view) {
        return new AvatarUpdateConsumer(view);
    }

    @Override
    public void a(Object o) {
        view.updateAvatar((Avatar) o);
    }
}
