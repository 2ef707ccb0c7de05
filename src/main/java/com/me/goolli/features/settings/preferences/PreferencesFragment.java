/*
 * Shows the settings preference list and hands each switch change and row click to a presenter.
 * The presenter answers through the view methods: it opens another screen, resets a switch or asks
 * for log-out confirmation. onCreatePreferences inflates the items from an XML resource.
 * onViewCreated then finds them by key, attaches the listeners and creates the presenter. The
 * listeners read the presenter field only when they fire, so it can be assigned after they are
 * attached. The log-out dialog is kept in a field so it can be dismissed when the view goes away.
 */
package com.me.goolli.features.settings.preferences;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.settings.passwordchanging.PasswordChangingActivity;
import com.me.goolli.features.settings.profileediting.ProfileEditingActivity;
import com.me.goolli.features.welcome.languagepicker.LanguagePickerActivity;
import com.me.goolli.repository.prefs.PrefsRepository;
import com.me.goolli.utils.rx.RxError;

public class PreferencesFragment extends PreferenceFragmentCompat implements PreferencesView {

    private SwitchPreferenceCompat mPushNotificationsPreference;
    private SwitchPreferenceCompat mEmailNotificationsPreference;
    private PreferencesPresenter mPresenter;

    /**
     * Holds the most recently built log-out confirmation and stays null until showLogOutDialog
     * first runs.
     */
    private AlertDialog mDialog;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here, before the superclass tears the view down, keeps a showing dialog from
        // outliving the view it belongs to.
        if (mDialog != null) mDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Runs after onCreatePreferences has inflated the hierarchy, because findPreference looks
        // items up in it.
        setupPreferences();

        // The PrefsRepository serves as the presenter's PrefsService, and RxError.view(this) gives
        // it the error view that reports failed requests.
        mPresenter = new PreferencesPresenter(this, RxError.view(this), new PrefsRepository(requireContext()));
    }

    @Override
    public void openChangeLanguageScreen() {
        startActivity(LanguagePickerActivity.makeSettingsIntent(requireContext()));
    }

    @Override
    public void openChangePasswordScreen() {
        startActivity(PasswordChangingActivity.makeIntent(requireContext()));
    }

    @Override
    public void openEditProfileScreen() {
        startActivity(ProfileEditingActivity.makeIntent(requireContext()));
    }

    @Override
    public void openSignInScreen() {
        startActivity(SignInActivity.makeIntent(requireContext()));
    }

    @Override
    public void setEmailNotificationsEnabled(boolean enabled) {
        // The presenter calls this to put the switch back when a server update fails. setChecked
        // changes the state without going through the change listener, so the revert does not send
        // another request.
        mEmailNotificationsPreference.setChecked(enabled);
    }

    @Override
    public void setPushNotificationsEnabled(boolean enabled) {
        mPushNotificationsPreference.setChecked(enabled);
    }

    @Override
    public void showLogOutDialog() {
        // A fresh dialog is built on each call and replaces the field. OK runs the presenter's
        // log-out and Cancel only dismisses, so log-out always needs confirmation.
        mDialog = (new AlertDialog.Builder(requireContext())).setMessage(R.string.settings_screen_log_out_confirm).setPositiveButton(R.string.button_ok, (dialog, which) -> mPresenter.logOut()).setNegativeButton(R.string.button_cancel, (dialog, which) -> dialog.dismiss()).create();
        mDialog.show();
    }

    private void setupPreferences() {
        // The keys come from string resources and must match the keys in R.xml.settings. If a key
        // is missing, findPreference returns null and the next call throws.
        mPushNotificationsPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.preference_key_push_notifications));
        mPushNotificationsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // newValue is the switch's requested state, and its string form parses back to a
            // boolean, so "true" gives true. Returning true lets the switch show the new state at
            // once; the presenter undoes it through setPushNotificationsEnabled if the update
            // fails.
            boolean enabled = Boolean.parseBoolean(newValue.toString());
            mPresenter.handlePushPreferenceChange(enabled);
            return true;
        });

        mEmailNotificationsPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.preference_key_email_notifications));
        mEmailNotificationsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Same pattern as the push switch, reverted through setEmailNotificationsEnabled on
            // failure.
            boolean enabled = Boolean.parseBoolean(newValue.toString());
            mPresenter.handleEmailPreferenceChange(enabled);
            return true;
        });

        // The plain rows act as buttons: each click is forwarded, and returning true marks it as
        // handled.
        Preference editProfilePreference = findPreference(getString(R.string.preference_key_edit_profile));
        editProfilePreference.setOnPreferenceClickListener(preference -> {
            mPresenter.handleOnEditProfileClick();
            return true;
        });

        Preference changePasswordPreference = findPreference(getString(R.string.preference_key_change_password));
        changePasswordPreference.setOnPreferenceClickListener(preference -> {
            mPresenter.handleOnChangePasswordClick();
            return true;
        });

        Preference changeLanguagePreference = findPreference(getString(R.string.preference_key_language));
        changeLanguagePreference.setOnPreferenceClickListener(preference -> {
            mPresenter.handleOnChangeLanguageClick();
            return true;
        });

        Preference logOutPreference = findPreference(getString(R.string.preference_key_logout));
        logOutPreference.setOnPreferenceClickListener(preference -> {
            mPresenter.handleOnLogOutClick();
            return true;
        });
    }
}
