/*
 * Turns settings-screen events into navigation calls on the view and into user-repository
 * requests. Each switch change is sent as a UserAttributes object holding only that one flag. If
 * the request fails, the switch is flipped back to the opposite of the requested value and the
 * error is reported. Log-out first unregisters the stored device token, and only if that succeeds
 * does it clear local data and open sign-in.
 */
package com.me.goolli.features.settings.preferences;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import com.google.firebase.iid.FirebaseInstanceId;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.repository.prefs.PrefsService;
import com.me.goolli.utils.FileUtils;
import com.me.goolli.utils.Logger;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.rx.RxDecor;

import java.io.IOException;

public class PreferencesPresenter {

    private final PreferencesView mView;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    public PreferencesPresenter(PreferencesView view, ErrorView errorView, PrefsService prefs) {
        mView = view;
        mErrorView = errorView;
        mPrefs = prefs;
    }

    public void handleEmailPreferenceChange(boolean enabled) {
        UserAttributes attributes = new UserAttributes.Builder().setEmailNotificationsEnabled(enabled).build();
        // Example: turning email on sends enabled=true. If the request fails, the consumer calls
        // setEmailNotificationsEnabled(false), which puts the switch back off.
        updateProfile(attributes, throwable -> mView.setEmailNotificationsEnabled(!enabled));
    }

    public void handleOnChangeLanguageClick() {
        mView.openChangeLanguageScreen();
    }

    public void handleOnChangePasswordClick() {
        mView.openChangePasswordScreen();
    }

    public void handleOnEditProfileClick() {
        mView.openEditProfileScreen();
    }

    public void handleOnLogOutClick() {
        mView.showLogOutDialog();
    }

    public void handlePushPreferenceChange(boolean enabled) {
        UserAttributes attributes = new UserAttributes.Builder().setPushNotificationsEnabled(enabled).build();
        updateProfile(attributes, throwable -> mView.setPushNotificationsEnabled(!enabled));
    }

    private void unregisterPushToken() {
        RepositoryProvider.provideUserRepository().unregisterDeviceToken(mPrefs.getDeviceToken())
                .subscribe(() -> {
                    // Cleanup runs only after the unregister call completes. On failure nothing is
                    // cleared and the error goes to the error view instead. Preferences are
                    // cleared except the first-launch one.
                    mPrefs.clearAllPreferencesExcludeFirstLaunch();
                    FileUtils.removeFile(PrefsUtils.getUserAvatarFilePath());
                    try {
                        // A failure to delete the Firebase instance ID is only logged, and the
                        // sign-in screen opens anyway.
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                    } catch (IOException e) {
                        Logger.e(e);
                    }
                    mView.openSignInScreen();
                }, RxDecor.error(mErrorView));
    }

    private void updateProfile(UserAttributes attributes, Consumer<Throwable> onError) {
        // doOnError runs the switch revert before the error reaches the subscriber's error
        // handler, and success needs no action.
        RepositoryProvider.provideUserRepository().updatePassword(attributes)
                .doOnError(onError)
                .subscribe(Functions.EMPTY_ACTION, RxDecor.error(mErrorView));
    }

    /**
     * Reached only from the OK button of the confirmation dialog.
     */
    public void logOut() {
        unregisterPushToken();
    }
}
