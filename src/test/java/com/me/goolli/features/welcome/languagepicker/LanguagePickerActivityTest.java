package com.me.goolli.features.welcome.languagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.welcome.WelcomeActivity;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.LocaleHelper;
import com.me.goolli.utils.PrefsUtils;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguagePickerActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US); // the picker sets the JVM default
    }

    private static View row(LanguagePickerActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.rvLanguages);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertLocale(BaseActivity activity, String language, int direction) {
        assertEquals(language, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(direction, ViewCompat.getLayoutDirection(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void pickFromWelcomeStoresLanguageAndTurnsRightToLeft() {
        LanguagePickerActivity picker = Robolectric.buildActivity(LanguagePickerActivity.class,
                LanguagePickerActivity.makeWelcomeIntent(mContext)).setup().get();
        assertEquals("English", ((TextView) row(picker, 0).findViewById(R.id.tvLanguage)).getText().toString());
        assertEquals("Arabic", ((TextView) row(picker, 1).findViewById(R.id.tvLanguage)).getText().toString());

        row(picker, 1).performClick();
        assertEquals("ar", LocaleHelper.getLanguage(mContext));
        assertLocale(AppTestSupport.next(picker, WelcomeActivity.class), "ar", ViewCompat.LAYOUT_DIRECTION_RTL);
    }

    @Test
    public void pickFromSettingsOpensProfilePageAndCloseFinishes() {
        String name = AppTestSupport.unique("lang");
        SignUpResponseBody[] body = new SignUpResponseBody[1];
        RepositoryProvider.provideUserRepository().signUp(new UserAttributes.Builder().username(name)
                .firstName("Ann").lastName("Lee").email(name + "@mail.example").password("secret1").build())
                .subscribe(b -> body[0] = b);
        AppTestSupport.waitFor(() -> body[0] != null);
        PrefsUtils.saveAuthToken(mContext, body[0].getMeta().getAccessToken());
        PrefsUtils.saveUserInfo(mContext, body[0].getResponseData());

        LanguagePickerActivity picker = Robolectric.buildActivity(LanguagePickerActivity.class,
                LanguagePickerActivity.makeSettingsIntent(mContext)).setup().get();
        row(picker, 3).performClick(); // French
        MainActivity main = AppTestSupport.next(picker, MainActivity.class);
        assertEquals(MainActivity.PAGE_PROFILE, ((ViewPager) main.findViewById(R.id.vpScreens)).getCurrentItem());
        assertLocale(main, "fr", ViewCompat.LAYOUT_DIRECTION_LTR);

        picker = Robolectric.buildActivity(LanguagePickerActivity.class,
                LanguagePickerActivity.makeSettingsIntent(mContext)).setup().get();
        picker.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's next click through
        assertTrue(picker.isFinishing());
    }
}
