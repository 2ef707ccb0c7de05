/*
 * Casts each emitted value to User and stores it through the prefs service; the presenter runs
 * this before the profile is reduced to its attributes.
 */
package com.me.goolli.features.settings.profileediting;

import io.reactivex.functions.Consumer;

import com.me.goolli.models.user.User;
import com.me.goolli.repository.prefs.PrefsService;

final class UserInfoSaveConsumer implements Consumer {
    private final PrefsService service;

    private UserInfoSaveConsumer(PrefsService service) {
        this.service = service;
    }

    static Consumer create(PrefsService service) {
        return new UserInfoSaveConsumer(service);
    }

    @Override
    public void accept(Object o) {
        service.saveUserInfo((User) o);
    }
}
