/*
 * Drives sign-in for a SignInView. signIn validates the username and then the password, and only
 * when both pass runs one reactive chain: request a token, save it, register the device, then load
 * and save the profile and open the main screen. Any error clears the stored preferences except
 * the first-launch flag and is reported through the ErrorView.
 */
package com.me.goolli.features.login.signin;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;

import android.text.TextUtils;

import com.me.goolli.R;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.api.response.TokenAttribute;
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.ValidationUtils;
import com.me.goolli.utils.rx.RxDecor;

class SignInPresenter {

    private final SignInView view;
    private final ErrorView errorView;
    private final PrefsService prefsService;

    public SignInPresenter(SignInView view, ErrorView errorView, PrefsService prefsService) {
        this.view = view;
        this.errorView = errorView;
        this.prefsService = prefsService;
    }

    private Flowable<User> loadProfile() {
        return RepositoryProvider.provideUserRepository()
                .getProfileInfo()
                .doOnNext(SaveUserInfoConsumer.create(prefsService));
    }

    /**
     * Empty input gets its own message; otherwise the input passes if ValidationUtils accepts it
     * as either an email or a username, and the field is reset to normal.
     */
    private boolean validateUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            view.setUsernameErrorState(R.string.sign_in_empty_email_error);
            return false;
        } else if (ValidationUtils.isEmail(username) || (ValidationUtils.isUsername(username))) {
            view.setUsernameNormalState();
            return true;
        } else {
            view.setUsernameErrorState(R.string.sign_in_invalid_email_error);
            return false;
        }
    }

    private Completable registerDevice() {
        // Runs as soon as the flatMap lambda calls this method, so the id is saved even if the
        // registration request later fails.
        final String deviceToken = AndroidUtils.getUniqueID();
        prefsService.saveDeviceToken(deviceToken);

        return RepositoryProvider.provideUserRepository()
                .registerDeviceToken(deviceToken, prefsService.getFirebaseToken());
    }

    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            view.setPasswordErrorState(R.string.sign_in_empty_password_error);
            return false;
        } else {
            view.setPasswordNormalState();
            return true;
        }
    }

    private boolean validateCredentials(String username, String password) {
        // Short-circuits: when the username is empty or invalid, validatePassword never runs, so
        // the password field keeps whatever state it already had.
        return validateUsername(username) && validatePassword(password);
    }

    public void signIn(String username, String password) {
        if (validateCredentials(username, password)) {

            RepositoryProvider.provideUserRepository()
                    .signIn(username, password)
                    .compose(RxDecor.loading(view))
                    .doOnNext((TokenAttribute attribute) -> prefsService.saveAuthToken(attribute.getAccessToken()))
                    .flatMap((TokenAttribute attribute) -> registerDevice().andThen(Flowable.just(attribute)))
                    .flatMap((Object o) -> loadProfile())
                    .doOnComplete(OpenMainScreenAction.create(view))
                    .doOnError((Throwable e) -> prefsService.clearAllPreferencesExcludeFirstLaunch())
                    .subscribe(Functions.emptyConsumer(), RxDecor.error(errorView));

        }
    }
}
