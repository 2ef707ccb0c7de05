package com.me.goolli.features.settings.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.settings.SettingsActivity;
import com.me.goolli.features.settings.passwordchanging.PasswordChangingActivity;
import com.me.goolli.features.settings.profileediting.ProfileEditingActivity;
import com.me.goolli.features.welcome.languagepicker.LanguagePickerActivity;
import com.me.goolli.models.user.User;
import com.me.goolli.models.user.UserSettings;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private SettingsActivity mSettings;

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    private void openSettings() {
        mSettings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeIntent(mContext)).setup().get();
    }

    private Preference pref(int keyId) {
        return ((PreferenceFragmentCompat) mSettings.getSupportFragmentManager().findFragmentById(R.id.fmtPreferences))
                .findPreference(mContext.getString(keyId));
    }

    private boolean checked(int keyId) {
        return ((SwitchPreferenceCompat) pref(keyId)).isChecked();
    }

    /** The signed-in user's settings as the server keeps them. */
    private static UserSettings serverSettings() {
        User[] user = new User[1];
        RepositoryProvider.provideUserRepository().getProfileInfo().subscribe(u -> user[0] = u);
        AppTestSupport.waitFor(() -> user[0] != null);
        return user[0].getAttributes().getSettings();
    }

    private String started() {
        return shadowOf(mSettings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void switchesSaveToProfileAndShowItAfterSignIn() {
        String name = AppTestSupport.unique("set");
        AppTestSupport.signUp(name);
        openSettings();
        assertTrue(checked(R.string.preference_key_push_notifications));
        pref(R.string.preference_key_push_notifications).performClick();
        AppTestSupport.waitFor(() -> !serverSettings().isPushNotificationsEnabled());
        pref(R.string.preference_key_email_notifications).performClick();
        AppTestSupport.waitFor(() -> !serverSettings().isEmailNotificationsEnabled());

        // Signed in again (a user with no avatar): the switches show the profile's settings.
        PrefsUtils.clearAllPreferencesExcludeFirstLaunch(mContext);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.etEmail)).setText(name);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("secret1");
        signIn.findViewById(R.id.btnLogin).performClick();
        AppTestSupport.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        openSettings();
        assertFalse(checked(R.string.preference_key_push_notifications));
        assertFalse(checked(R.string.preference_key_email_notifications));
    }

    @Test
    public void failedSaveSwitchesBack() {
        AppTestSupport.signUp(AppTestSupport.unique("set"));
        openSettings();
        PrefsUtils.saveAuthToken(mContext, "stale");
        pref(R.string.preference_key_push_notifications).performClick();
        pref(R.string.preference_key_email_notifications).performClick();
        assertFalse(checked(R.string.preference_key_push_notifications));
        AppTestSupport.waitFor(() -> checked(R.string.preference_key_push_notifications)
                && checked(R.string.preference_key_email_notifications));
    }

    @Test
    public void editProfilePasswordAndLanguageOpenTheirScreens() {
        AppTestSupport.signUp(AppTestSupport.unique("set"));
        openSettings();
        pref(R.string.preference_key_edit_profile).performClick();
        assertEquals(ProfileEditingActivity.class.getName(), started());
        pref(R.string.preference_key_change_password).performClick();
        assertEquals(PasswordChangingActivity.class.getName(), started());
        pref(R.string.preference_key_language).performClick();
        assertEquals(LanguagePickerActivity.class.getName(), started());
    }

    @Test
    public void logOutConfirmsThenUnregistersDeviceClearsPrefsAvatarAndFirebaseId() throws Exception {
        AppTestSupport.signUp(AppTestSupport.unique("out"));
        PrefsUtils.setFirstLaunch(mContext);
        // The device as sign in registers it
        String firebaseToken = FirebaseInstanceId.a().d();
        PrefsUtils.saveDeviceToken(mContext, "device-" + AppTestSupport.unique("d"));
        boolean[] done = new boolean[1];
        RepositoryProvider.provideUserRepository().registerDeviceToken(PrefsUtils.getDeviceToken(mContext), firebaseToken)
                .subscribe(() -> done[0] = true);
        AppTestSupport.waitFor(() -> done[0]);
        String device = PrefsUtils.getDeviceToken(mContext);
        File avatar = new File(PrefsUtils.getUserAvatarFilePath());
        avatar.getParentFile().mkdirs();
        assertTrue(avatar.createNewFile() || avatar.exists());
        openSettings();

        pref(R.string.preference_key_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtils.isSignedIn(mContext));

        pref(R.string.preference_key_logout).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mContext.getString(R.string.settings_screen_log_out_confirm),
                String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> shadowOf(mSettings).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), started());
        assertFalse(PrefsUtils.isSignedIn(mContext));
        assertNull(PrefsUtils.getUsername(mContext));
        assertNull(PrefsUtils.getDeviceToken(mContext));
        assertFalse(PrefsUtils.isFirstLaunch(mContext));
        assertNotEquals(firebaseToken, FirebaseInstanceId.a().d());
        AppTestSupport.waitFor(() -> !avatar.exists());

        // The device is gone: another account may now delete it (it would get 404 if it still belonged to the first).
        AppTestSupport.signUp(AppTestSupport.unique("out"));
        Throwable[] result = new Throwable[1];
        RepositoryProvider.provideUserRepository().unregisterDeviceToken(device)
                .subscribe(() -> result[0] = new Throwable("ok"), e -> result[0] = e);
        AppTestSupport.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0].getMessage());
    }
}
