/*
 * Opens the settings screen under a chosen app language and checks its toolbar title, the
 * preferences fragment, the links the social buttons open in custom tabs and the up button, with
 * the VK button hidden in English and shown in Russian.
 */
package com.me.goolli.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.utils.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private SettingsActivity open(String language) {
        AppTestSupport.host();
        // The locale is set before the activity is built so that it inflates in that language.
        LocaleHelper.setLocale(mContext, language);
        return Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeIntent(mContext)).setup().get();
    }

    /** Taps the button; the url of the custom tab it opened. */
    private static String tap(SettingsActivity settings, int buttonId) {
        AppTestSupport.click(settings, buttonId);
        // String.valueOf turns a missing data uri into the text null instead of throwing, so a
        // wrong link fails as an assertion.
        return String.valueOf(shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void toolbarPreferencesSocialButtonsVkOnlyInRussianAndUpCloses() {
        SettingsActivity settings = open("en");
        assertEquals("Settings", String.valueOf(((Toolbar) settings.findViewById(R.id.toolbar)).getTitle()));
        // The fragment having a view shows the preferences were inflated into their container.
        assertNotNull(settings.getSupportFragmentManager().findFragmentById(R.id.fmtPreferences).getView());
        assertEquals(View.GONE, settings.findViewById(R.id.btnVk).getVisibility());
        assertEquals("https://facebook.com/exampleapp", tap(settings, R.id.btnFacebook));
        assertEquals("https://instagram.com/exampleapp", tap(settings, R.id.btnInstagram));
        assertEquals("https://twitter.com/exampleapp", tap(settings, R.id.btnTwitter));
        assertEquals("https://medium.com/@example", tap(settings, R.id.btnMedium));
        // Up in the toolbar finishes the activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        // A second activity is opened in Russian, where the VK button appears and opens its own
        // page.
        settings = open("ru");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnVk).getVisibility());
        assertEquals("https://vk.com/example", tap(settings, R.id.btnVk));
    }
}
