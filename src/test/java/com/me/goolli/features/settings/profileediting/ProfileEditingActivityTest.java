package com.me.goolli.features.settings.profileediting;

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
import com.me.goolli.models.user.User;
import com.me.goolli.repository.RepositoryProvider;
import com.me.goolli.utils.PrefsUtils;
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
public class ProfileEditingActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ProfileEditingActivity mActivity;
    private User mUser;
    private String mName;

    /** Signed in, the screen open and filled from the server's profile. */
    @Before
    public void setUp() {
        AppTestSupport.host();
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

    private String error(int layoutId) {
        CharSequence error = ((GoolliTextInputLayout) mActivity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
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
        assertEquals(mName + "x", server[0].getAttributes().getUsername());
        assertEquals(mName + "x", PrefsUtils.getUsername(mContext));
        assertEquals("Bea Lee", PrefsUtils.getUserFullName(mContext));
        assertEquals(mUser.getId(), PrefsUtils.getUserId(mContext)); // search and favourites read it
    }

    @Test
    public void fieldsValidatedInOrderThenServerErrorShownAndClose() {
        String email = mName + "@mail.example";
        save("", "Ann", "Lee", email);
        assertEquals(mContext.getString(R.string.sign_up_empty_username_error), error(R.id.tilUsername));
        save("ab", "Ann", "Lee", email);
        assertEquals(mContext.getString(R.string.sign_up_invalid_username_error), error(R.id.tilUsername));
        save(mName, "", "Lee", email);
        assertNull(error(R.id.tilUsername));
        assertEquals(mContext.getString(R.string.sign_up_empty_first_name_error), error(R.id.tilFirstName));
        save(mName, "Ann", "", email);
        assertEquals(mContext.getString(R.string.sign_up_empty_last_name_error), error(R.id.tilLastName));
        save(mName, "Ann", "Lee", "");
        assertEquals(mContext.getString(R.string.sign_up_empty_email_error), error(R.id.tilEmail));
        save(mName, "Ann", "Lee", "ann@mail");
        assertEquals(mContext.getString(R.string.sign_up_invalid_email_error), error(R.id.tilEmail));
        assertNull(ShadowToast.getTextOfLatestToast());

        String token = PrefsUtils.getAuthToken(mContext);
        String taken = AppTestSupport.unique("taken");
        AppTestSupport.signUp(taken); // another account holds this username
        PrefsUtils.saveAuthToken(mContext, token);
        save(taken, "Ann", "Lee", email);
        AppTestSupport.waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag(MessageDialog.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(MessageDialog.class.getName());
        assertEquals("Username has already been taken",
                String.valueOf(((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText()));
        assertFalse(mActivity.isFinishing());

        mActivity.findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
