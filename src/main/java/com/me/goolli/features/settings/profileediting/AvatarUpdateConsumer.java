/*
 * Casts each emitted value to Avatar and passes it to the view's avatar update, so any other value
 * type fails with a ClassCastException.
 */
package com.me.goolli.features.settings.profileediting;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.avatar.Avatar;

final class AvatarUpdateConsumer implements Consumer {
    private final ProfileEditingView view;

    private AvatarUpdateConsumer(ProfileEditingView view) {
        this.view = view;
    }

    static Consumer create(ProfileEditingView view) {
        return new AvatarUpdateConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.updateAvatar((Avatar) o);
    }
}
