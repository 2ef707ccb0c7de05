package com.me.goolli.features.login.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.models.api.response.SignUpResponseBody;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.widgets.GoolliTextInputLayout;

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

    /** An account made through the app's repository, which answers on the main looper; its token. */
    private static String account(String name) {
        SignUpResponseBody[] body = new SignUpResponseBody[1];
        RepositoryProvider.provideUserRepository().signUp(new UserAttributes.Builder().username(name)
                .firstName("A").lastName("B").email(name + "@mail.example").password("secret1").build())
                .subscribe(b -> body[0] = b);
        AppTestSupport.waitFor(() -> body[0] != null);
        return body[0].getMeta().getAccessToken();
    }

    private void signIn(String login, String password) {
        ((EditText) mActivity.findViewById(R.id.etEmail)).setText(login);
        ((EditText) mActivity.findViewById(R.id.etPassword)).setText(password);
        mActivity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String error(int layoutId) {
        CharSequence error = ((GoolliTextInputLayout) mActivity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void goodInputSavesTokenRegistersDeviceLoadsProfileAndOpensMain() {
        String name = AppTestSupport.unique("in");
        account(name);
        signIn(name, "secret1");
        AppTestSupport.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        AppTestSupport.next(mActivity, MainActivity.class);
        assertEquals(name, PrefsUtils.getUsername(mContext)); // the profile, loaded with the saved token
        assertEquals(FirebaseInstanceId.a().d(), PrefsUtils.getFirebaseToken(mContext));

        // The device is registered to this account: another account may not remove it.
        String device = PrefsUtils.getDeviceToken(mContext);
        PrefsUtils.saveAuthToken(mContext, account(AppTestSupport.unique("in")));
        Throwable[] failure = new Throwable[1];
        RepositoryProvider.provideUserRepository().unregisterDeviceToken(device).subscribe(() -> { }, e -> failure[0] = e);
        AppTestSupport.waitFor(() -> failure[0] != null);
        assertEquals(404, ((HttpException) failure[0]).code());
    }

    @Test
    public void badFieldsShowTheirErrorsAndSendNothing() {
        signIn("", "");
        assertEquals(mContext.getString(R.string.sign_in_empty_email_error), error(R.id.tilEmail));
        signIn("Not a name!", "");
        assertEquals(mContext.getString(R.string.sign_in_invalid_email_error), error(R.id.tilEmail));
        signIn("ann", "");
        assertNull(error(R.id.tilEmail));
        assertEquals(mContext.getString(R.string.sign_in_empty_password_error), error(R.id.tilPassword));
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
    }

    @Test
    public void wrongPasswordShowsToastClearsUserDataAndShowsSignIn() {
        String name = AppTestSupport.unique("in");
        account(name);
        PrefsUtils.setFirstLaunch(mContext);
        PrefsUtils.saveAuthToken(mContext, "stale");
        signIn(name, "wrong1");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mContext.getString(R.string.sign_in_auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isSignedIn(mContext));
        assertFalse(PrefsUtils.isFirstLaunch(mContext));
        AppTestSupport.next(mActivity, SignInActivity.class);
    }
}
