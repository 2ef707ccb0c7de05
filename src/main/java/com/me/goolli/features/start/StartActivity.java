/*
 * Routes the app at start-up: a signed-in user goes to the main screen, a first launch to the
 * welcome screen, and anyone else to sign-in.
 */
package com.me.goolli.features.start;

import android.os.Bundle;

import com.me.goolli.base.BaseActivity;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.welcome.WelcomeActivity;
import com.me.goolli.utils.PrefsUtils;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sign-in status is checked first, so a signed-in user skips the welcome screen even when
        // the first-launch check would still hold.
        if (PrefsUtils.isSignedIn(this)) {
            MainActivity.start(this);
        } else if (PrefsUtils.isFirstLaunch(this)) {
            startActivity(WelcomeActivity.makeIntent(this));
        } else {
            startActivity(SignInActivity.makeIntent(this));
        }
    }
}
