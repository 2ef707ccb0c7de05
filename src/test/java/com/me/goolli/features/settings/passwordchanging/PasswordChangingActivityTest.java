/*
 * Tests changing the password from settings against the server, using a freshly signed-up account
 * whose password, as the success test shows, is secret1. A helper fills the old, new and
 * confirmation fields and presses the button each time. Local validation marks a field and sends
 * nothing. A valid form goes to the server, whose answer either closes the screen with a toast or
 * shows its error in a dialog.
 */
package com.me.goolli.features.settings.passwordchanging;

import static com.me.goolli.AppTestSupport.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.resetpassword.ResetPasswordActivity;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.dialogs.LoadingDialog;
import com.me.goolli.utils.dialogs.MessageDialog;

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
        // Every test starts from a newly built activity on this account.
        mActivity = open();
    }

    private PasswordChangingActivity open() {
        return Robolectric.buildActivity(PasswordChangingActivity.class, PasswordChangingActivity.makeIntent(mContext)).setup().get();
    }

    /**
     * All three fields are retyped and the button pressed on each call, so every call validates
     * the whole form from scratch.
     */
    private void change(String oldPassword, String newPassword, String confirmation) {
        AppTestSupport.type(mActivity, R.id.etOldPassword, oldPassword);
        AppTestSupport.type(mActivity, R.id.etNewPassword, newPassword);
        AppTestSupport.type(mActivity, R.id.etPasswordConfirmation, confirmation);
        AppTestSupport.click(mActivity, R.id.btnChangePassword);
    }

    @Test
    public void changedOnServerThenToastAndClose() {
        change("secret1", "secret2", "secret2");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mContext.getString(R.string.password_change_success_title), ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());
        // Signing in with the new password checks that the change reached the server.
        AppTestSupport.first(RepositoryProvider.provideUserRepository().signIn(mName, "secret2"));
    }

    @Test
    public void fieldsValidatedWrongOldPasswordShowsServerErrorResetPasswordAndClose() {
        change("", "secret2", "secret2");
        assertError(mActivity, R.id.tilOldPassword, R.string.password_change_empty_old_password_error);
        // A three-letter old password is rejected locally with the wrong-password message.
        change("abc", "secret2", "secret2");
        assertError(mActivity, R.id.tilOldPassword, R.string.password_change_wrong_password_error);
        change("secret1", "abc", "abc");
        // 0 means no error: once the old password passes, its earlier error must be cleared.
        assertError(mActivity, R.id.tilOldPassword, 0);
        assertError(mActivity, R.id.tilNewPassword, R.string.password_change_wrong_password_error);
        change("secret1", "secret2", "");
        assertError(mActivity, R.id.tilNewPassword, 0);
        assertError(mActivity, R.id.tilPasswordConfirmation, R.string.password_change_empty_password_confirmation_error);
        // The confirmation differs from the new password only in case, so the comparison is
        // case-sensitive.
        change("secret1", "secret2", "Secret2");
        assertError(mActivity, R.id.tilPasswordConfirmation, R.string.password_change_passwords_not_match_error);
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName())); // nothing sent

        // Well-formed but wrong, this old password passes the local checks and is rejected by the
        // server.
        change("wrong12", "secret2", "secret2");
        AppTestSupport.waitFor(() -> AppTestSupport.message(mActivity, MessageDialog.class) != null);
        assertEquals("Old password is wrong", AppTestSupport.message(mActivity, MessageDialog.class));
        assertFalse(mActivity.isFinishing());

        // Resetting the password opens its screen and closes this one.
        mActivity.findViewById(R.id.btnResetPassword).performClick();
        AppTestSupport.next(mActivity, ResetPasswordActivity.class);
        assertTrue(mActivity.isFinishing());
        // A new activity is needed because the previous one is finishing, and the close button
        // finishes it too.
        mActivity = open();
        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
