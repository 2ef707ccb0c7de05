/*
 * Calls the presenter makes on the settings screen: open another screen, set either notification
 * switch, or ask to confirm log-out.
 */
package com.me.goolli.features.settings.preferences;

public interface PreferencesView {

    void openChangeLanguageScreen();

    void openChangePasswordScreen();

    void openEditProfileScreen();

    void openSignInScreen();

    void setEmailNotificationsEnabled(boolean enabled);

    void setPushNotificationsEnabled(boolean enabled);

    void showLogOutDialog();
}
