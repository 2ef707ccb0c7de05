/*
 * Lists the languages the app offers. Each pairs a string resource for its display name with a
 * two-letter ISO 639-1 code that the language picker passes to LocaleHelper.setLocale.
 */
package com.me.goolli.models;

import com.me.goolli.R;

public enum Languages {

    ENGLISH(R.string.language_english, "en"),
    ARABIC(R.string.language_arabic, "ar"),
    RUSSIAN(R.string.language_russian, "ru"),
    FRENCH(R.string.language_french, "fr"),
    SPANISH(R.string.language_spanish, "es"),
    GERMAN(R.string.language_german, "de"),
    CHINESE(R.string.language_chinese, "zh"),
    URDU(R.string.language_urdu, "ur");

    /**
     * A string resource id, not text; LanguageHolder resolves it by passing it to
     * TextView.setText.
     */
    private int mLanguageName;
    private String mIso6391;

    Languages(int languageName, String iso6391) {
        mLanguageName = languageName;
        mIso6391 = iso6391;
    }

    public String getIso6391() {
        return mIso6391;
    }

    public int getLanguageName() {
        return mLanguageName;
    }

}
