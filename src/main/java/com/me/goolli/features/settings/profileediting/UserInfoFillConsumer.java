/*
 * Casts each emitted value to UserAttributes and uses it to fill the view's user fields; any other
 * value type fails with a ClassCastException.
 */
package com.me.goolli.features.settings.profileediting;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.user.UserAttributes;

final class UserInfoFillConsumer implements Consumer {
    private final ProfileEditingView view;

    private UserInfoFillConsumer(ProfileEditingView view) {
        this.view = view;
    }

    static Consumer create(ProfileEditingView view) {
        return new UserInfoFillConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.fillUserInfo((UserAttributes) o);
    }
}
