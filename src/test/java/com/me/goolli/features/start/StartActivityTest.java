package com.me.goolli.features.start;

import static org.junit.Assert.assertNotNull;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstLaunchOpensWelcome() {
        AppTestSupport.host();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        WelcomeActivity welcome = AppTestSupport.next(start, WelcomeActivity.class);
        assertNotNull(welcome.findViewById(R.id.btnContinue));
        assertNotNull(welcome.findViewById(R.id.btnChangeLanguage));
    }
}
