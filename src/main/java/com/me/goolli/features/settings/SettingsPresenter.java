/*
 * Holds the settings screen's decisions. It shows the Vk button only for Russian, closes the
 * screen on the home arrow, and maps each social button to a fixed profile address that it opens
 * through the view. It keeps no state besides the view it was built with.
 */
package com.me.goolli.features.settings;

public class SettingsPresenter {

    private static final String RUSSIAN_LANGUAGE_ISO = "ru";

    /**
     * Urls
     */
    private static final String VK_URL = "https://vk.com/example";
    private static final String FACEBOOK_URL = "https://facebook.com/exampleapp";
    private static final String INSTAGRAM_URL = "https://instagram.com/exampleapp";
    private static final String TWITTER_URL = "https://twitter.com/exampleapp";
    private static final String MEDIUM_URL = "https://medium.com/@example";

    private final SettingsView mView;

    public SettingsPresenter(SettingsView view) {
        mView = view;
    }

    /**
     * This is an exact, case-sensitive match: "ru" shows the button, while "RU", "en" or null hide
     * it. Calling equals on the constant keeps null from throwing.
     */
    public void dispatchCreate(String languageIso) {
        mView.showVkButton(RUSSIAN_LANGUAGE_ISO.equals(languageIso));
    }

    public void handleHomeButtonClick() {
        mView.closeScreen();
    }

    public void handleOnVkClick() {
        mView.openChromePageScreen(VK_URL);
    }

    public void handleOnFacebookClick() {
        mView.openChromePageScreen(FACEBOOK_URL);
    }

    public void handleOnInstagramClick() {
        mView.openChromePageScreen(INSTAGRAM_URL);
    }

    public void handleOnTwitterClick() {
        mView.openChromePageScreen(TWITTER_URL);
    }

    public void handleOnMediumClick() {
        mView.openChromePageScreen(MEDIUM_URL);
    }
}
