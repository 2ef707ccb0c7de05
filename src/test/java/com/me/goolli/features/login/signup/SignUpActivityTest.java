package com.me.goolli.features.login.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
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
public class SignUpActivityTest {

    private static final int[] FIELDS = {R.id.etUsername, R.id.etFirstName, R.id.etLastName,
            R.id.etEmail, R.id.etPassword, R.id.etPasswordConfirmation};

    private final Context mContext = RuntimeEnvironment.getApplication();
    private SignUpActivity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.host();
        mActivity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    private void submit(boolean agree, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) mActivity.findViewById(FIELDS[i])).setText(values[i]);
        }
        ((CheckBox) mActivity.findViewById(R.id.cbAgreement)).setChecked(agree);
        mActivity.findViewById(R.id.btnSignUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the layout shows the message, and the next field (if any) none. */
    private void assertError(int layoutId, int messageId, int nextLayoutId) {
        assertEquals(mContext.getString(messageId),
                String.valueOf(((GoolliTextInputLayout) mActivity.findViewById(layoutId)).getError()));
        if (nextLayoutId != 0) {
            assertNull(((GoolliTextInputLayout) mActivity.findViewById(nextLayoutId)).getError());
        }
    }

    @Test
    public void validFormCreatesAccountSavesItRegistersDeviceAndOpensMain() {
        String name = AppTestSupport.unique("up");
        submit(true, name, "Ann", "Lee", name + "@mail.example", "secret1", "secret1");
        AppTestSupport.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        AppTestSupport.next(mActivity, MainActivity.class);
        assertEquals(name, PrefsUtils.getUsername(mContext));
        assertNotNull(PrefsUtils.getDeviceToken(mContext));
        assertNotNull(PrefsUtils.getFirebaseToken(mContext));

        User[] profile = new User[1]; // the saved token is the new account's
        RepositoryProvider.provideUserRepository().getProfileInfo().subscribe(u -> profile[0] = u);
        AppTestSupport.waitFor(() -> profile[0] != null);
        assertEquals(name + "@mail.example", profile[0].getAttributes().getEmail());
    }

    @Test
    public void fieldsAreCheckedInOrderThenAgreementAndTermsOpenInATab() {
        submit(false, "", "", "", "", "", "");
        assertError(R.id.tilUsername, R.string.sign_up_empty_username_error, R.id.tilFirstName);
        submit(false, "ab", "", "", "", "", "");
        assertError(R.id.tilUsername, R.string.sign_up_invalid_username_error, R.id.tilFirstName);
        submit(false, "ann", "", "", "", "", "");
        assertError(R.id.tilFirstName, R.string.sign_up_empty_first_name_error, R.id.tilLastName);
        assertNull(((GoolliTextInputLayout) mActivity.findViewById(R.id.tilUsername)).getError());
        submit(false, "ann", "Ann", "", "", "", "");
        assertError(R.id.tilLastName, R.string.sign_up_empty_last_name_error, R.id.tilEmail);
        submit(false, "ann", "Ann", "Lee", "", "", "");
        assertError(R.id.tilEmail, R.string.sign_up_empty_email_error, R.id.tilPassword);
        submit(false, "ann", "Ann", "Lee", "ann@mail", "", "");
        assertError(R.id.tilEmail, R.string.sign_up_invalid_email_error, R.id.tilPassword);
        submit(false, "ann", "Ann", "Lee", "ann@mail.example", "12345", "");
        assertError(R.id.tilPassword, R.string.sign_up_invalid_password_error, R.id.tilPasswordConfirmation);
        submit(false, "ann", "Ann", "Lee", "ann@mail.example", "secret1", "");
        assertError(R.id.tilPasswordConfirmation, R.string.sign_up_empty_password_confirmation_error, 0);
        submit(false, "ann", "Ann", "Lee", "ann@mail.example", "secret1", "secret2");
        assertError(R.id.tilPasswordConfirmation, R.string.sign_up_passwords_not_match_error, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        submit(false, "ann", "Ann", "Lee", "ann@mail.example", "secret1", "secret1");
        assertEquals(mContext.getString(R.string.sign_up_agreement_error), ShadowToast.getTextOfLatestToast());
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
        assertNull(shadowOf(mActivity).peekNextStartedActivity());

        mActivity.findViewById(R.id.btnTerms).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's next click through
        Intent tab = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://www.app.example/terms", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION)); // a custom tab
    }
}
