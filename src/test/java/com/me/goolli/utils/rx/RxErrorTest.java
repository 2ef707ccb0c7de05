package com.me.goolli.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.MessageDialog;
import com.me.goolli.utils.dialogs.NetworkErrorDialog;
import com.me.goolli.utils.dialogs.UnexpectedErrorDialog;

import java.net.ConnectException;

import okhttp3.ResponseBody;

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

    /** The message of the dialog fragment shown under its class name, or null. */
    private static String message(ResetPasswordActivity activity, Class<?> dialogClass) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(dialogClass.getName());
        return dialog == null || dialog.getDialog() == null ? null
                : String.valueOf(((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText());
    }

    @Test
    public void serverDetailNetworkAndUnexpectedErrorDialogsAnd401() throws Exception {
        AppTestSupport.host();
        Context context = RuntimeEnvironment.getApplication();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText("nobody@mail.example");
        activity.findViewById(R.id.btnResetPassword).performClick(); // the server answers 422
        AppTestSupport.waitFor(() -> message(activity, MessageDialog.class) != null);
        assertEquals("No account uses this e-mail", message(activity, MessageDialog.class));

        io.reactivex.functions.Consumer<Throwable> errors = RxDecor.error(RxError.view(activity));
        errors.accept(new ConnectException());
        errors.accept(new IllegalStateException());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.error_network), message(activity, NetworkErrorDialog.class));
        assertEquals(context.getString(R.string.error_unexpected), message(activity, UnexpectedErrorDialog.class));

        PrefsUtils.setFirstLaunch(context);
        PrefsUtils.saveAuthToken(context, "expired");
        errors.accept(new HttpException(Response.error(401, ResponseBody.create(null, "{}"))));
        assertEquals(context.getString(R.string.sign_in_auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isSignedIn(context));
        assertFalse(PrefsUtils.isFirstLaunch(context));
        AppTestSupport.next(activity, SignInActivity.class);
    }
}
