/*
 * Tests the sign-up form. A complete, valid form creates the account, saves it with a device token
 * and a push token, and opens the main screen. Invalid input is caught one field at a time before
 * any request is sent. The second test ends by opening the terms page, which the screen launches
 * as a custom tab.
 */
package com.me.goolli.features.login.signup;

import static com.me.goolli.AppTestSupport.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.customtabs.CustomTabsIntent;
import android.widget.CheckBox;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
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
public class SignUpActivityTest {

    /**
     * Order matters: the values array and each step's first element index this array, and the
     * steps below expect the form to check its fields in this order.
     */
    private static final int[] FIELDS = {R.id.etUsername, R.id.etFirstName, R.id.etLastName,
            R.id.etEmail, R.id.etPassword, R.id.etPasswordConfirmation};

    private final Context mContext = RuntimeEnvironment.getApplication();
    private SignUpActivity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.host();
        mActivity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @Test
    public void validFormCreatesAccountSavesItRegistersDeviceAndOpensMain() {
        String name = AppTestSupport.unique("up");
        // Parallel to FIELDS: username, first and last name, e-mail, then the password twice.
        String[] values = {name, "Ann", "Lee", name + "@mail.example", "secret1", "secret1"};
        for (int i = 0; i < FIELDS.length; i++) {
            AppTestSupport.type(mActivity, FIELDS[i], values[i]);
        }
        ((CheckBox) mActivity.findViewById(R.id.cbAgreement)).setChecked(true);
        AppTestSupport.click(mActivity, R.id.btnSignUp);
        AppTestSupport.next(mActivity, MainActivity.class);
        assertEquals(name, PrefsUtils.getUsername(mContext));
        assertNotNull(PrefsUtils.getDeviceToken(mContext));
        assertNotNull(PrefsUtils.getFirebaseToken(mContext));

        // The saved token is the new account's.
        assertEquals(name + "@mail.example", AppTestSupport.profile().getAttributes().getEmail());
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
        // Fields keep their text between steps, so each step fixes the previous error and exposes
        // the next one. For example, after "ann" the username passes and the check moves on to the
        // empty first name.
        for (Object[] step : steps) {
            AppTestSupport.type(mActivity, FIELDS[(int) step[0]], (String) step[1]);
            AppTestSupport.click(mActivity, R.id.btnSignUp);
            assertError(mActivity, (int) step[2], (int) step[3]);
            if (step == steps[0]) assertError(mActivity, R.id.tilFirstName, 0); // in order
        }
        // Field problems are shown on the fields, so no toast has appeared yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        // With matching passwords every field passes, and only the unticked agreement is left; it
        // is reported by toast, not on a field.
        AppTestSupport.type(mActivity, R.id.etPasswordConfirmation, "secret1");
        AppTestSupport.click(mActivity, R.id.btnSignUp);
        assertError(mActivity, R.id.tilPasswordConfirmation, 0);
        assertEquals(mContext.getString(R.string.sign_up_agreement_error), ShadowToast.getTextOfLatestToast());
        // No loading dialog: none of the rejected submissions reached the backend.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));

        AppTestSupport.click(mActivity, R.id.btnTerms);
        // The custom tab is only a started intent, carrying the terms URL as data and the session
        // extra that CustomTabsIntent adds.
        Intent tab = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("http://www.app.example/terms", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
