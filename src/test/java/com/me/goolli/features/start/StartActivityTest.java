package com.me.goolli.features.start;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.welcome.WelcomeActivity;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    @Test
    public void firstLaunchOpensWelcome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        WelcomeActivity welcome = AppTestSupport.next(start, WelcomeActivity.class);
        assertNotNull(welcome.findViewById(R.id.btnContinue));
        assertNotNull(welcome.findViewById(R.id.btnChangeLanguage));
    }

    @Test
    public void signedInOpensMainElseSignIn() {
        PrefsUtils.setFirstLaunch(mContext);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(AppTestSupport.next(start, SignInActivity.class).findViewById(R.id.btnLogin));

        // Signed in (the repository answers on the main looper, so no blocking call here).
        String name = AppTestSupport.unique("start");
        SignUpResponseBody[] body = new SignUpResponseBody[1];
        RepositoryProvider.provideUserRepository().signUp(new UserAttributes.Builder().username(name)
                .firstName("Ann").lastName("Lee").email(name + "@mail.example").password("secret1").build())
                .subscribe(b -> body[0] = b);
        AppTestSupport.waitFor(() -> body[0] != null);
        PrefsUtils.saveAuthToken(mContext, body[0].getMeta().getAccessToken());
        PrefsUtils.saveUserInfo(mContext, body[0].getResponseData());
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.next(start, MainActivity.class);
    }
}
