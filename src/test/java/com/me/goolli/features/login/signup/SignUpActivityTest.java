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

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce lets the next click through
    }

    private String error(int layoutId) {
        return String.valueOf(((GoolliTextInputLayout) mActivity.findViewById(layoutId)).getError());
    }

    @Test
    public void validFormCreatesAccountSavesItRegistersDeviceAndOpensMain() {
        String name = AppTestSupport.unique("up");
        String[] values = {name, "Ann", "Lee", name + "@mail.example", "secret1", "secret1"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) mActivity.findViewById(FIELDS[i])).setText(values[i]);
        }
        ((CheckBox) mActivity.findViewById(R.id.cbAgreement)).setChecked(true);
        click(R.id.btnSignUp);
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
    public void fieldsAreCheckedInOrderThenAgreementAndTermsOpenInACustomTab() {
        // Each step types one field, submits, and expects that error.
        Object[][] steps = {
                {0, "", R.id.tilUsername, R.string.sign_up_empty_username_error},
                {0, "ab", R.id.tilUsername, R.string.sign_up_invalid_username_error},
                {0, "ann", R.id.tilFirstName, R.string.sign_up_empty_first_name_error},
                {1, "Ann", R.id.tilLastName, R.string.sign_up_empty_last_name_error},
                {2, "Lee", R.id.tilEmail, R.string.sign_up_empty_email_error},
                {3, "ann@mail", R.id.tilEmail, R.string.sign_up_invalid_email_error},
                {3, "ann@mail.example", R.id.tilPassword, R.string.sign_up_invalid_password_error},
                {4, "secret1", R.id.tilPasswordConfirmation, R.string.sign_up_empty_password_confirmation_error},
                {5, "secret2", R.id.tilPasswordConfirmation, R.string.sign_up_passwords_not_match_error}};
        for (Object[] step : steps) {
            ((EditText) mActivity.findViewById(FIELDS[(int) step[0]])).setText((String) step[1]);
            click(R.id.btnSignUp);
            assertEquals(mContext.getString((int) step[3]), error((int) step[2]));
            if (step == steps[0]) assertEquals("null", error(R.id.tilFirstName)); // in order
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) mActivity.findViewById(R.id.etPasswordConfirmation)).setText("secret1");
        click(R.id.btnSignUp);
        assertEquals("null", error(R.id.tilPasswordConfirmation));
        assertEquals(mContext.getString(R.string.sign_up_agreement_error), ShadowToast.getTextOfLatestToast());
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));

        click(R.id.btnTerms);
        Intent tab = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("http://www.app.example/terms", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
