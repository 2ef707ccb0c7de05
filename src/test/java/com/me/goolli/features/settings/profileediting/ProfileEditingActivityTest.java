/*
 * Drives the profile editing screen against the server as a freshly signed-up user. setUp opens
 * the screen and waits until the username field shows the signed-up name, so each test starts from
 * loaded server data. save types into all four fields and then taps update. One test checks that a
 * valid edit reaches the server and the stored prefs before the screen closes with a toast. The
 * other steps through each field's validation and then checks that no loading dialog is present.
 */
package com.me.goolli.features.settings.profileediting;

import static com.me.goolli.AppTestSupport.assertError;
import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.models.user.User;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.dialogs.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditingActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ProfileEditingActivity mActivity;
    private User mUser;
    private String mName;

    /** Signed in; the screen open and filled from the server's profile. */
    @Before
    public void setUp() {
        // A fresh unique name per test keeps accounts from clashing on the shared server. As the
        // first test's assertions show, the name also becomes the last name and the local part of
        // the email.
        mName = AppTestSupport.unique("edit");
        mUser = AppTestSupport.signUp(mName);
        mActivity = Robolectric.buildActivity(ProfileEditingActivity.class, ProfileEditingActivity.makeIntent(mContext)).setup().get();
        // The fields fill asynchronously, so each test waits for the username before typing over
        // anything.
        AppTestSupport.waitFor(() -> mName.equals(text(mActivity, R.id.etUsername)));
    }

    /**
     * All four fields are typed on every call, so each call replaces every value and none carries
     * over from an earlier call.
     */
    private void save(String username, String firstName, String lastName, String email) {
        AppTestSupport.type(mActivity, R.id.etUsername, username);
        AppTestSupport.type(mActivity, R.id.etFirstName, firstName);
        AppTestSupport.type(mActivity, R.id.etLastName, lastName);
        AppTestSupport.type(mActivity, R.id.etEmail, email);
        AppTestSupport.click(mActivity, R.id.btnUpdateProfile);
    }

    @Test
    public void loadedEditsSavedToServerAndPrefsThenToastAndClose() {
        assertEquals("Ann", text(mActivity, R.id.etFirstName));
        assertEquals(mName, text(mActivity, R.id.etLastName));
        assertEquals(mName + "@mail.example", text(mActivity, R.id.etEmail));
        save(mName + "x", "Bea", "Lee", mName + "x@mail.example");
        // The toast appears only after the server answers, hence the wait before reading it.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mContext.getString(R.string.sign_up_edit_success_title), ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());
        // The full name joins first and last name with one space: "Bea" and "Lee" read back as
        // "Bea Lee".
        assertEquals("Bea Lee", AppTestSupport.profile().getAttributes().getFullName());
        assertEquals(mName + "x", PrefsUtils.getUsername(mContext));
        assertEquals("Bea Lee", PrefsUtils.getUserFullName(mContext));
        assertEquals(mUser.getId(), PrefsUtils.getUserId(mContext)); // search and favourites read it
    }

    @Test
    public void fieldsValidatedInOrderNothingSentAndClose() {
        String email = mName + "@mail.example";
        // Each call leaves exactly one field invalid and fixes every field before it, so each
        // message shows that field's check once the earlier checks pass.
        save("", "Ann", "Lee", email);
        assertError(mActivity, R.id.tilUsername, R.string.sign_up_empty_username_error);
        save("ab", "Ann", "Lee", email);
        assertError(mActivity, R.id.tilUsername, R.string.sign_up_invalid_username_error);
        save(mName, "", "Lee", email);
        // The username is checked with 0 rather than a message id, because it is valid again here.
        assertError(mActivity, R.id.tilUsername, 0);
        assertError(mActivity, R.id.tilFirstName, R.string.sign_up_empty_first_name_error);
        save(mName, "Ann", "", email);
        assertError(mActivity, R.id.tilLastName, R.string.sign_up_empty_last_name_error);
        save(mName, "Ann", "Lee", "");
        assertError(mActivity, R.id.tilEmail, R.string.sign_up_empty_email_error);
        // "ann@mail" has no dot after the at sign and is refused.
        save(mName, "Ann", "Lee", "ann@mail");
        assertError(mActivity, R.id.tilEmail, R.string.sign_up_invalid_email_error);
        // No loading dialog sits on the fragment manager after the six rejected attempts, which
        // the test takes to mean no request went out.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
