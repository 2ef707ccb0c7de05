/*
 * Callbacks through which SettingsPresenter drives the settings screen.
 */
package com.me.goolli.features.settings;

public interface SettingsView {

    void closeScreen();

    void showVkButton(boolean isShown);

    void openChromePageScreen(String url);
}
