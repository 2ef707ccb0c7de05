/*
 * Checks where the launch screen sends the user. On first launch it goes to the welcome screen,
 * once first launch is recorded it goes to sign in, and once an account is signed in it goes to
 * the main screen. Each case builds StartActivity and passes the expected next screen to
 * AppTestSupport.next.
 */
package com.me.goolli.features.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.welcome.WelcomeActivity;
import com.me.goolli.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstLaunchOpensWelcome() {
        AppTestSupport.host();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A new task in place of this one, so back leaves the app instead of showing this screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(start).peekNextStartedActivity().getFlags());
        WelcomeActivity welcome = AppTestSupport.next(start, WelcomeActivity.class);
        assertNotNull(welcome.findViewById(R.id.btnContinue));
        assertNotNull(welcome.findViewById(R.id.btnChangeLanguage));
    }

    @Test
    public void laterLaunchOpensSignInOrMainWhenSignedIn() {
        AppTestSupport.host();
        Context context = RuntimeEnvironment.getApplication();
        // Records that the first launch happened, so from here on the start screen skips welcome.
        PrefsUtils.setFirstLaunch(context);
        AppTestSupport.next(Robolectric.buildActivity(StartActivity.class).setup().get(), SignInActivity.class);

        // The first-launch record stays set, so only the sign-in state differs between the two
        // launches.
        AppTestSupport.signUp(AppTestSupport.unique("start"));
        AppTestSupport.next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
    }
}
