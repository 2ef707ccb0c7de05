package com.me.goolli.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.api.ApiFactory;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.MessageDialog;
import com.me.goolli.utils.dialogs.NetworkErrorDialog;
import com.me.goolli.utils.dialogs.UnexpectedErrorDialog;

import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RxErrorTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    @After
    public void tearDown() throws Exception {
        pointAt(AppTestSupport.server().url());
    }

    /** Points the app at another base URL: the cached Retrofit, client and repository go. */
    private static void pointAt(String url) throws Exception {
        System.setProperty("goolli.api.url", url);
        for (Field field : new Field[]{ApiFactory.class.getDeclaredField("sRetrofit"),
                ApiFactory.class.getDeclaredField("sHttpClient"),
                RepositoryProvider.class.getDeclaredField("sUserRepository")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The message of the dialog fragment shown under its class name, or null. */
    private static String message(AppCompatActivity activity, Class<?> dialogClass) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(dialogClass.getName());
        return dialog == null || dialog.getDialog() == null ? null
                : String.valueOf(((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText());
    }

    private static void reset(ResetPasswordActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        activity.findViewById(R.id.btnResetPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverDetailAndNetworkErrorShowInDialogs() throws Exception {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset(activity, "nobody@mail.example"); // the server answers 422 with a detail
        AppTestSupport.waitFor(() -> message(activity, MessageDialog.class) != null);
        assertEquals("No account uses this e-mail", message(activity, MessageDialog.class));

        pointAt("http://127.0.0.1:1"); // nothing listens there
        reset(activity, "nobody@mail.example");
        AppTestSupport.waitFor(() -> message(activity, NetworkErrorDialog.class) != null);
        assertEquals(mContext.getString(R.string.error_network), message(activity, NetworkErrorDialog.class));
    }

    @Test
    public void unexpectedErrorDialogAnd401ClearsUserDataAndOpensSignIn() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        RxDecor.error(RxError.view(activity)).accept(new IllegalStateException());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mContext.getString(R.string.error_unexpected), message(activity, UnexpectedErrorDialog.class));

        PrefsUtils.setFirstLaunch(mContext);
        PrefsUtils.saveAuthToken(mContext, "expired");
        RxDecor.error(RxError.view(activity)).accept(new HttpException(Response.error(401, ResponseBody.create(null, "{}"))));
        assertEquals(mContext.getString(R.string.sign_in_auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isSignedIn(mContext));
        assertFalse(PrefsUtils.isFirstLaunch(mContext));
        AppTestSupport.next(activity, SignInActivity.class);
    }
}
