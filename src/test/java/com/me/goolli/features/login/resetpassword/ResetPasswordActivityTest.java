package com.me.goolli.features.login.resetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.login.signup.SignUpActivity;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.widgets.GoolliTextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce lets the next click through
    }

    private static void reset(ResetPasswordActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        click(activity, R.id.btnResetPassword);
    }

    @Test
    public void knownEmailIsSentThenSuccessDialogOkOpensSignIn() {
        AppTestSupport.host();
        String name = AppTestSupport.unique("reset");
        boolean[] made = new boolean[1]; // answered on the main looper
        RepositoryProvider.provideUserRepository().signUp(new UserAttributes.Builder().username(name)
                .firstName("A").lastName("B").email(name + "@mail.example").password("secret1").build())
                .subscribe(b -> made[0] = true);
        AppTestSupport.waitFor(() -> made[0]);

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.btnResetPassword);
        ResetPasswordActivity activity = AppTestSupport.next(signIn, ResetPasswordActivity.class);
        reset(activity, name + "@mail.example");
        String success = mContext.getString(R.string.password_reset_success_message);
        AppTestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return message != null && success.equals(String.valueOf(message.getText()));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.next(activity, SignInActivity.class);
    }

    @Test
    public void emailIsValidatedAndRegisterAndBackWork() {
        AppTestSupport.host();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        GoolliTextInputLayout layout = activity.findViewById(R.id.tilEmail);
        reset(activity, "");
        assertEquals(mContext.getString(R.string.password_reset_empty_email_message), String.valueOf(layout.getError()));
        reset(activity, "ann@mail");
        assertEquals(mContext.getString(R.string.password_reset_invalid_email_message), String.valueOf(layout.getError()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));

        click(activity, R.id.btnRegister);
        AppTestSupport.next(activity, SignUpActivity.class);
        click(activity, R.id.btnBack);
        assertTrue(activity.isFinishing());
    }
}
