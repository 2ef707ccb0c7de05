package com.me.goolli.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language picked in the app and applies it to contexts. The language is an ISO 639-1
 * code (see Languages) stored in the default preferences.
 */
public final class LocaleHelper {

    private static final String PREF_LANGUAGE = "pref_selected_language";

    private LocaleHelper() {
    }

    /**
     * The picked language, or the device language when none was picked.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Returns a copy of the context with the language applied, to attach as an activity's base.
     */
    public static Context onAttach(Context context, String language) {
        return updateResources(context, language);
    }

    /**
     * Stores the language, so that every activity attached later uses it, and returns a copy of the
     * context with it applied.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_LANGUAGE, language)
                .apply();
        return updateResources(context, language);
    }

    /**
     * The layout direction follows the locale: right to left for Arabic and Urdu. The context's own
     * resources are left as they are: activities of the same configuration share them.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
