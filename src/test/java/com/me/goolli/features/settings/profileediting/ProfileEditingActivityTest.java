package com.me.goolli.features.settings.profileediting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.models.user.User;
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

@RunWith(RobolectricTestRunner.class)
public class ProfileEditingActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ProfileEditingActivity mActivity;
    private User mUser;
    private String mName;

    /** Signed in; the screen open and filled from the server's profile. */
    @Before
    public void setUp() {
        mName = AppTestSupport.unique("edit");
        mUser = AppTestSupport.signUp(mName);
        mActivity = Robolectric.buildActivity(ProfileEditingActivity.class, ProfileEditingActivity.makeIntent(mContext)).setup().get();
        AppTestSupport.waitFor(() -> mName.equals(field(R.id.etUsername)));
    }

    private String field(int id) {
        return ((EditText) mActivity.findViewById(id)).getText().toString();
    }

    private void save(String username, String firstName, String lastName, String email) {
        ((EditText) mActivity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) mActivity.findViewById(R.id.etFirstName)).setText(firstName);
        ((EditText) mActivity.findViewById(R.id.etLastName)).setText(lastName);
        ((EditText) mActivity.findViewById(R.id.etEmail)).setText(email);
        mActivity.findViewById(R.id.btnUpdateProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertError(int layoutId, int messageId) {
        CharSequence error = ((GoolliTextInputLayout) mActivity.findViewById(layoutId)).getError();
        assertEquals(messageId == 0 ? null : mContext.getString(messageId), error == null ? null : error.toString());
    }

    @Test
    public void loadedEditsSavedToServerAndPrefsThenToastAndClose() {
        assertEquals("Ann", field(R.id.etFirstName));
        assertEquals(mName, field(R.id.etLastName));
        assertEquals(mName + "@mail.example", field(R.id.etEmail));
        save(mName + "x", "Bea", "Lee", mName + "x@mail.example");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mContext.getString(R.string.sign_up_edit_success_title), ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());
        User[] server = new User[1];
        RepositoryProvider.provideUserRepository().getProfileInfo().subscribe(u -> server[0] = u);
        AppTestSupport.waitFor(() -> server[0] != null);
        assertEquals("Bea Lee", server[0].getAttributes().getFullName());
        assertEquals(mName + "x", PrefsUtils.getUsername(mContext));
        assertEquals("Bea Lee", PrefsUtils.getUserFullName(mContext));
        assertEquals(mUser.getId(), PrefsUtils.getUserId(mContext)); // search and favourites read it
    }

    @Test
    public void fieldsValidatedInOrderNothingSentAndClose() {
        String email = mName + "@mail.example";
        save("", "Ann", "Lee", email);
        assertError(R.id.tilUsername, R.string.sign_up_empty_username_error);
        save("ab", "Ann", "Lee", email);
        assertError(R.id.tilUsername, R.string.sign_up_invalid_username_error);
        save(mName, "", "Lee", email);
        assertError(R.id.tilUsername, 0);
        assertError(R.id.tilFirstName, R.string.sign_up_empty_first_name_error);
        save(mName, "Ann", "", email);
        assertError(R.id.tilLastName, R.string.sign_up_empty_last_name_error);
        save(mName, "Ann", "Lee", "");
        assertError(R.id.tilEmail, R.string.sign_up_empty_email_error);
        save(mName, "Ann", "Lee", "ann@mail");
        assertError(R.id.tilEmail, R.string.sign_up_invalid_email_error);
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
