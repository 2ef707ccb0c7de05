/*
 * Checks the three error dialogs an activity can show: a failing reset-password request shows the
 * server's detail text, then a connection failure and any other exception, passed straight to the
 * decorated error consumer, show the network and unexpected dialogs.
 */
package com.me.goolli.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.utils.dialogs.MessageDialog;
import com.me.goolli.utils.dialogs.NetworkErrorDialog;
import com.me.goolli.utils.dialogs.UnexpectedErrorDialog;

import java.net.ConnectException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The error display; a 401 (toast, user data cleared, sign in) is SignInActivityTest's wrong password case. */
@RunWith(RobolectricTestRunner.class)
public class RxErrorTest {

    @Test
    public void serverDetailNetworkAndUnexpectedErrorDialogs() throws Exception {
        AppTestSupport.host();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        AppTestSupport.type(activity, R.id.etEmail, "nobody@mail.example");
        AppTestSupport.click(activity, R.id.btnResetPassword); // the server answers 422
        // The request answers asynchronously, so the dialog is awaited before its text is read.
        AppTestSupport.waitFor(() -> AppTestSupport.message(activity, MessageDialog.class) != null);
        assertEquals("No account uses this e-mail", AppTestSupport.message(activity, MessageDialog.class));

        // One consumer takes both throwables, so one activity ends up showing both dialogs.
        io.reactivex.functions.Consumer<Throwable> errors = RxDecor.error(RxError.view(activity));
        // A ConnectException is expected to give the network dialog and the IllegalStateException
        // the unexpected one.
        errors.accept(new ConnectException());
        errors.accept(new IllegalStateException());
        // Runs the tasks queued on the main looper so both dialogs are shown before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_network), AppTestSupport.message(activity, NetworkErrorDialog.class));
        assertEquals(activity.getString(R.string.error_unexpected), AppTestSupport.message(activity, UnexpectedErrorDialog.class));
    }
}
