/*
 * Tests the preferences fragment inside the settings screen against the server. One test flips the
 * push and email switches and waits for the server's profile to follow. It then signs in again
 * through the sign-in screen to see the switches read from the profile, and makes saves fail with
 * a stale token. The other test checks which screen each item opens, and that logging out clears
 * local state, the avatar file and the Firebase token and unregisters the device on the server.
 */
package com.me.goolli.features.settings.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.settings.SettingsActivity;
import com.me.goolli.features.settings.passwordchanging.PasswordChangingActivity;
import com.me.goolli.features.settings.profileediting.ProfileEditingActivity;
import com.me.goolli.features.welcome.languagepicker.LanguagePickerActivity;
import com.me.goolli.models.user.UserSettings;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    /**
     * Resource ids of the preference keys, which pref resolves to strings to look the preferences
     * up.
     */
    private static final int PUSH = R.string.preference_key_push_notifications;
    private static final int EMAIL = R.string.preference_key_email_notifications;
    private final Context mContext = RuntimeEnvironment.getApplication();
    private SettingsActivity mSettings;

    private void openSettings() {
        mSettings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeIntent(mContext)).setup().get();
    }

    private Preference pref(int keyId) {
        // Looks the preference up in the fragment hosted in the settings container, so
        // openSettings must run first.
        return ((PreferenceFragmentCompat) mSettings.getSupportFragmentManager().findFragmentById(R.id.fmtPreferences))
                .findPreference(mContext.getString(keyId));
    }

    private boolean checked(int keyId) {
        return ((SwitchPreferenceCompat) pref(keyId)).isChecked();
    }

    private String click(int keyId) {
        pref(keyId).performClick();
        // Returns the class name of the activity the click started, for comparison with the
        // expected screen.
        return shadowOf(mSettings).getNextStartedActivity().getComponent().getClassName();
    }

    private static UserSettings serverSettings() {
        // Fetches the profile from the server on each call, so waitFor polls the server until a
        // change arrives.
        return AppTestSupport.profile().getAttributes().getSettings();
    }

    @Test
    public void switchesSaveToProfileShowItAfterSignInAndGoBackOnFailure() {
        String name = AppTestSupport.unique("set");
        AppTestSupport.signUp(name);
        openSettings();
        // A new account starts with both notifications on.
        assertTrue(checked(PUSH) && checked(EMAIL));
        pref(PUSH).performClick();
        AppTestSupport.waitFor(() -> !serverSettings().isPushNotificationsEnabled());
        pref(EMAIL).performClick();
        AppTestSupport.waitFor(() -> !serverSettings().isEmailNotificationsEnabled());

        // Signed in again (a user with no avatar): the switches show the profile's settings.
        PrefsUtils.clearAllPreferencesExcludeFirstLaunch(mContext);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The sign-in field takes the username here, and secret1 is the password sign-up gave.
        AppTestSupport.type(signIn, R.id.etEmail, name);
        AppTestSupport.type(signIn, R.id.etPassword, "secret1");
        AppTestSupport.click(signIn, R.id.btnLogin);
        AppTestSupport.next(signIn, MainActivity.class);
        openSettings();
        // Both switches read off, matching what was saved to the profile before signing in again.
        assertFalse(checked(PUSH) || checked(EMAIL));

        PrefsUtils.saveAuthToken(mContext, "stale"); // the saves fail: the switches go back
        pref(PUSH).performClick();
        pref(EMAIL).performClick();
        // The switches change at once, before the failing saves answer, and flip back afterwards.
        assertTrue(checked(PUSH) && checked(EMAIL));
        AppTestSupport.waitFor(() -> !checked(PUSH) && !checked(EMAIL));
    }

    @Test
    public void itemsOpenScreensLogOutUnregistersDeviceClearsPrefsAvatarAndFirebaseId() throws Exception {
        AppTestSupport.signUp(AppTestSupport.unique("out"));
        // Set here so the test can check what the first-launch flag reads after logout.
        PrefsUtils.setFirstLaunch(mContext);
        String device = AppTestSupport.unique("device");
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        PrefsUtils.saveDeviceToken(mContext, device); // the device, registered as sign in does
        AppTestSupport.await(RepositoryProvider.provideUserRepository().registerDeviceToken(device, firebaseToken));
        // An empty file is created at the avatar path so its deletion on logout can be checked.
        File avatar = new File(PrefsUtils.getUserAvatarFilePath());
        avatar.getParentFile().mkdirs();
        avatar.createNewFile();
        openSettings();
        assertEquals(ProfileEditingActivity.class.getName(), click(R.string.preference_key_edit_profile));
        assertEquals(PasswordChangingActivity.class.getName(), click(R.string.preference_key_change_password));
        assertEquals(LanguagePickerActivity.class.getName(), click(R.string.preference_key_language));

        pref(R.string.preference_key_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.next(mSettings, SignInActivity.class);
        assertFalse(PrefsUtils.isSignedIn(mContext));
        assertNull(PrefsUtils.getUsername(mContext));
        assertFalse(PrefsUtils.isFirstLaunch(mContext));
        // Logout replaces the Firebase instance token, so a different one is returned.
        assertNotEquals(firebaseToken, FirebaseInstanceId.getInstance().getToken());
        // The file may go only after the click returns, so the test polls for it.
        AppTestSupport.waitFor(() -> !avatar.exists());
        // The device is gone: another account may delete it now (404 while it was the first one's).
        AppTestSupport.signUp(AppTestSupport.unique("out"));
        AppTestSupport.await(RepositoryProvider.provideUserRepository().unregisterDeviceToken(device));
    }
}
