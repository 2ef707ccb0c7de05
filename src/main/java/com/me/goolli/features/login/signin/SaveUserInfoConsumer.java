/*
 * Wraps a PrefsService as an RxJava Consumer of User, passing each accepted user to saveUserInfo
 * so the sign-in profile stream saves every emitted user as a side effect.
 */
package com.me.goolli.features.login.signin;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.user.User;
import com.me.goolli.repository.prefs.PrefsService;

final class SaveUserInfoConsumer implements Consumer<User> {

    private final PrefsService prefsService;

    private SaveUserInfoConsumer(PrefsService prefsService) {
        this.prefsService = prefsService;
    }

    static Consumer<User> create(PrefsService prefsService) {
        return new SaveUserInfoConsumer(prefsService);
    }

    @Override
    public void accept(User user) {
        prefsService.saveUserInfo(user);
    }

}
