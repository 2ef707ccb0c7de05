/*
 * Opens the language picker from its two entry points and checks that a pick stores the language,
 * starts the right screen and applies the locale. From welcome, picking Arabic reopens welcome
 * translated and laid out right to left, and picking English turns it back. From settings, picking
 * French opens the main screen on its profile page. row fetches a list row, and assertLocale reads
 * the active language and layout direction.
 */
package com.me.goolli.features.welcome.languagepicker;

import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.welcome.WelcomeActivity;
import com.me.goolli.utils.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguagePickerActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private LanguagePickerActivity open(android.content.Intent intent) {
        AppTestSupport.host();
        return Robolectric.buildActivity(LanguagePickerActivity.class, intent).setup().get();
    }

    private static View row(LanguagePickerActivity picker, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the
        // positions used must be on screen after setup.
        return ((RecyclerView) picker.findViewById(R.id.rvLanguages)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertLocale(BaseActivity activity, String language, int direction) {
        // The first entry of the configuration's locale list counts as the active language, and
        // the layout direction is read from the content root.
        assertEquals(language, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(direction, ViewCompat.getLayoutDirection(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void pickFromWelcomeTranslatesAndTurnsRightToLeftThenBackToEnglish() {
        LanguagePickerActivity picker = open(LanguagePickerActivity.makeWelcomeIntent(mContext));
        // Eight languages are listed. Position 0 is English and position 1 is Arabic, which the
        // picks below rely on.
        assertEquals(8, ((RecyclerView) picker.findViewById(R.id.rvLanguages)).getAdapter().getItemCount());
        assertEquals("Arabic", text(row(picker, 1), R.id.tvLanguage));
        row(picker, 1).performClick();
        // The choice is already stored when the click returns, before the next screen is checked.
        assertEquals("ar", LocaleHelper.getLanguage(mContext));
        WelcomeActivity welcome = AppTestSupport.next(picker, WelcomeActivity.class);
        assertLocale(welcome, "ar", ViewCompat.LAYOUT_DIRECTION_RTL);
        // The button text comes from the Arabic resources once the new locale applies.
        assertEquals("متابعة", text(welcome, R.id.btnContinue));

        AppTestSupport.click(welcome, R.id.btnChangeLanguage);
        picker = AppTestSupport.next(welcome, LanguagePickerActivity.class);
        row(picker, 0).performClick();
        welcome = AppTestSupport.next(picker, WelcomeActivity.class);
        assertLocale(welcome, "en", ViewCompat.LAYOUT_DIRECTION_LTR);
        assertEquals("Continue", text(welcome, R.id.btnContinue));
    }

    @Test
    public void pickFromSettingsOpensProfilePageAndCloseFinishes() {
        LanguagePickerActivity picker = open(LanguagePickerActivity.makeSettingsIntent(mContext));
        // The account is made after the picker opens but before the pick, so the main screen the
        // pick leads to finds a signed-in user.
        AppTestSupport.signUp(AppTestSupport.unique("lang"));

        row(picker, 3).performClick(); // French
        MainActivity main = AppTestSupport.next(picker, MainActivity.class);
        // The settings entry point lands on the profile page.
        assertEquals(MainActivity.PAGE_PROFILE, ((ViewPager) main.findViewById(R.id.vpScreens)).getCurrentItem());
        assertLocale(main, "fr", ViewCompat.LAYOUT_DIRECTION_LTR);
        assertEquals("Paramètres", text(main, R.id.btnSettings));

        // A fresh settings picker is opened so the close button is checked on its own.
        picker = open(LanguagePickerActivity.makeSettingsIntent(mContext));
        AppTestSupport.click(picker, R.id.btnClose);
        assertTrue(picker.isFinishing());
    }
}
