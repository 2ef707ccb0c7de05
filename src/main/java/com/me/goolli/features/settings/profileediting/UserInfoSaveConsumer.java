package com.me.goolli.features.settings.profileediting;

import a.b.d.f;

import com.me.goolli.models.user.User;
import com.me.goolli.repository.prefs.PrefsService;

/**
 * Stores each item in prefs as the user, and an item that is not a User throws ClassCastException.
 */
final class UserInfoSaveConsumer implements f {
    private final PrefsService service;

    private UserInfoSaveConsumer(PrefsService service) {
        this.service = service;
    }

    static f create(PrefsService service) {
        return new UserInfoSaveConsumer(service);
    }

    @Override
    public void a(Object o) {
        service.saveUserInfo((User) o);
    }
}
