/*
 * Tests the password reset screen reached from sign-in. A known address leads to a success dialog
 * whose positive button opens sign-in again. An empty or malformed address only marks the field,
 * and the register and back buttons lead away from the screen.
 */
package com.me.goolli.features.login.resetpassword;

import static com.me.goolli.AppTestSupport.assertError;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.login.signup.SignUpActivity;
import com.me.goolli.utils.dialogs.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private static void reset(ResetPasswordActivity activity, String email) {
        AppTestSupport.type(activity, R.id.etEmail, email);
        AppTestSupport.click(activity, R.id.btnResetPassword);
    }

    @Test
    public void knownEmailIsSentThenSuccessDialogOkOpensSignIn() {
        String name = AppTestSupport.unique("reset");
        // The account exists on the backend, but nobody is signed in, as for a user who has
        // forgotten the password.
        AppTestSupport.account(name);

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        AppTestSupport.click(signIn, R.id.btnResetPassword);
        ResetPasswordActivity activity = AppTestSupport.next(signIn, ResetPasswordActivity.class);
        reset(activity, name + "@mail.example");
        String success = activity.getString(R.string.password_reset_success_message);
        // The request completes asynchronously; the looper runs until the latest dialog is showing
        // and carries the success text.
        AppTestSupport.waitFor(() -> success.equals(AppTestSupport.message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.next(activity, SignInActivity.class);
    }

    @Test
    public void emailIsValidatedAndRegisterAndBackWork() {
        // No account is needed, but host() still sets the backend URL and registers the Picasso
        // provider before the activity is built.
        AppTestSupport.host();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset(activity, "");
        assertError(activity, R.id.tilEmail, R.string.password_reset_empty_email_message);
        // A non-empty but malformed address switches the field to the invalid-address message.
        reset(activity, "ann@mail");
        assertError(activity, R.id.tilEmail, R.string.password_reset_invalid_email_message);
        // No loading dialog means that neither bad address led to a request.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));

        AppTestSupport.click(activity, R.id.btnRegister);
        AppTestSupport.next(activity, SignUpActivity.class);
        // Starting the register screen was only recorded, so this activity is still the one
        // clicked, and back finishes it.
        AppTestSupport.click(activity, R.id.btnBack);
        assertTrue(activity.isFinishing());
    }
}
