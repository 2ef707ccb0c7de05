package com.me.goolli.features.settings.passwordchanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.models.api.response.TokenAttribute;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.dialogs.MessageDialog;
import com.me.goolli.widgets.GoolliTextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangingActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private PasswordChangingActivity mActivity;
    private String mName;

    @Before
    public void setUp() {
        mName = AppTestSupport.unique("pw");
        AppTestSupport.signUp(mName);
        mActivity = open();
    }

    private PasswordChangingActivity open() {
        return Robolectric.buildActivity(PasswordChangingActivity.class, PasswordChangingActivity.makeIntent(mContext)).setup().get();
    }

    private void change(String oldPassword, String newPassword, String confirmation) {
        ((EditText) mActivity.findViewById(R.id.etOldPassword)).setText(oldPassword);
        ((EditText) mActivity.findViewById(R.id.etNewPassword)).setText(newPassword);
        ((EditText) mActivity.findViewById(R.id.etPasswordConfirmation)).setText(confirmation);
        mActivity.findViewById(R.id.btnChangePassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertError(int layoutId, int messageId) {
        CharSequence error = ((GoolliTextInputLayout) mActivity.findViewById(layoutId)).getError();
        assertEquals(messageId == 0 ? null : mContext.getString(messageId), error == null ? null : error.toString());
    }

    @Test
    public void changedOnServerThenToastAndClose() {
        change("secret1", "secret2", "secret2");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mContext.getString(R.string.password_change_success_title), ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());
        TokenAttribute[] token = new TokenAttribute[1];
        RepositoryProvider.provideUserRepository().signIn(mName, "secret2").subscribe(t -> token[0] = t);
        AppTestSupport.waitFor(() -> token[0] != null);
    }

    @Test
    public void fieldsValidatedWrongOldPasswordShowsServerErrorResetPasswordAndClose() {
        change("", "secret2", "secret2");
        assertError(R.id.tilOldPassword, R.string.password_change_empty_old_password_error);
        change("abc", "secret2", "secret2");
        assertError(R.id.tilOldPassword, R.string.password_change_wrong_password_error);
        change("secret1", "abc", "abc");
        assertError(R.id.tilOldPassword, 0);
        assertError(R.id.tilNewPassword, R.string.password_change_wrong_password_error);
        change("secret1", "secret2", "");
        assertError(R.id.tilNewPassword, 0);
        assertError(R.id.tilPasswordConfirmation, R.string.password_change_empty_password_confirmation_error);
        change("secret1", "secret2", "Secret2");
        assertError(R.id.tilPasswordConfirmation, R.string.password_change_passwords_not_match_error);
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName())); // nothing sent

        change("wrong12", "secret2", "secret2");
        String tag = MessageDialog.class.getName();
        AppTestSupport.waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals("Old password is wrong", String.valueOf(((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText()));
        assertFalse(mActivity.isFinishing());

        mActivity.findViewById(R.id.btnResetPassword).performClick();
        AppTestSupport.next(mActivity, ResetPasswordActivity.class);
        assertTrue(mActivity.isFinishing());
        mActivity = open();
        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
