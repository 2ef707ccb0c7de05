/*
 * Covers sign-in against the backend. A right password saves the session, loads the profile and
 * registers this device. A wrong password is reported and clears the stored user. Empty or
 * malformed fields are stopped before any request. Each test gets a new SignInActivity after
 * host() has set the backend URL, and takes its account names from unique().
 */
package com.me.goolli.features.login.signin;

import static com.me.goolli.AppTestSupport.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.LocaleHelper;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private SignInActivity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.host();
        mActivity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private void signIn(String login, String password) {
        AppTestSupport.type(mActivity, R.id.etEmail, login);
        AppTestSupport.type(mActivity, R.id.etPassword, password);
        AppTestSupport.click(mActivity, R.id.btnLogin);
    }

    @Test
    public void goodInputSavesTokenRegistersDeviceLoadsProfileAndOpensMain() {
        String name = AppTestSupport.unique("in");
        AppTestSupport.account(name);
        // The username goes into the e-mail field, and sign-in succeeds with it.
        signIn(name, "secret1");
        AppTestSupport.next(mActivity, MainActivity.class);
        assertEquals(name, PrefsUtils.getUsername(mContext)); // the profile, loaded with the saved token
        // The push token saved is the one the Firebase instance reports in this process.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PrefsUtils.getFirebaseToken(mContext));

        // The device is registered to this account: another account may not remove it.
        String device = PrefsUtils.getDeviceToken(mContext);
        // Signing up a second account saves that account's token, so the repository call below
        // runs as someone other than the device's owner.
        AppTestSupport.signUp(AppTestSupport.unique("in"));
        Throwable[] failure = new Throwable[1];
        // Subscribed directly rather than through await, because a failure is the expected outcome
        // here; the error is kept so its HTTP code can be checked as 404.
        RepositoryProvider.provideUserRepository().unregisterDeviceToken(device).subscribe(() -> { }, e -> failure[0] = e);
        AppTestSupport.waitFor(() -> failure[0] != null);
        assertEquals(404, ((HttpException) failure[0]).code());
    }

    @Test
    public void badFieldsShowTheirErrorsAndSendNothing() {
        // Each call submits again with new text. Once the login is acceptable its error is cleared
        // and the password error appears.
        signIn("", "");
        assertError(mActivity, R.id.tilEmail, R.string.sign_in_empty_email_error);
        // A login with a space and punctuation is rejected with the invalid message, not the empty
        // one.
        signIn("Not a name!", "");
        assertError(mActivity, R.id.tilEmail, R.string.sign_in_invalid_email_error);
        signIn("ann", "");
        assertError(mActivity, R.id.tilEmail, 0);
        assertError(mActivity, R.id.tilPassword, R.string.sign_in_empty_password_error);
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
    }

    @Test
    public void wrongPasswordShowsToastClearsUserDataAndShowsSignIn() {
        String name = AppTestSupport.unique("in");
        AppTestSupport.account(name);
        // The first-launch flag and a stale token are set beforehand, so the failed sign-in can be
        // seen to clear both.
        PrefsUtils.setFirstLaunch(mContext);
        PrefsUtils.saveAuthToken(mContext, "stale");
        signIn(name, "wrong1");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mContext.getString(R.string.sign_in_auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isSignedIn(mContext));
        assertFalse(PrefsUtils.isFirstLaunch(mContext));
        // After the failure the screen starts sign-in again instead of the main screen.
        AppTestSupport.next(mActivity, SignInActivity.class);

        LocaleHelper.setLocale(mContext, "ru"); // as the language picker stores it
        // Forgets the earlier toast, so the wait below sees only the new one.
        ShadowToast.reset();
        // A new activity is built so that it picks up the stored Russian locale; the error toast
        // must then come from the Russian strings.
        mActivity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(name, "wrong1");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ошибка аутентификации. Войдите снова.", ShadowToast.getTextOfLatestToast());
    }
}
