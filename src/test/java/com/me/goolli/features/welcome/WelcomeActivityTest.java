/*
 * Follows the welcome screen's two buttons. Continue asks for the storage write permission through
 * the platform's permission request and moves on to sign in whatever the answer. If the permission
 * is already held, continue still leads to sign in. Change language opens the picker.
 */
package com.me.goolli.features.welcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.welcome.languagepicker.LanguagePickerActivity;
import com.me.goolli.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void continueAsksForStorageThenSignInAndChangeLanguageOpensPicker() {
        AppTestSupport.host();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Opening the welcome screen is enough to clear the first-launch flag.
        assertFalse(PrefsUtils.isFirstLaunch(welcome));
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AppTestSupport.click(welcome, R.id.btnContinue);
        // Robolectric records the permission request as an activity started for result, with the
        // requested permissions carried as an extra.
        ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
        assertArrayEquals(storage, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The plain started intent is taken off its queue as well, so the next peek shows only
        // what comes after the request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(welcome).getNextStartedActivity().getAction());
        assertNull(shadowOf(welcome).peekNextStartedActivity()); // sign in waits for the answer
        // A denial still leads on to sign in.
        welcome.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        AppTestSupport.next(welcome, SignInActivity.class);

        // With the permission already held, the next activity started after continue is sign in.
        shadowOf(welcome.getApplication()).grantPermissions(storage);
        AppTestSupport.click(welcome, R.id.btnContinue);
        AppTestSupport.next(welcome, SignInActivity.class);

        AppTestSupport.click(welcome, R.id.btnChangeLanguage);
        AppTestSupport.next(welcome, LanguagePickerActivity.class);
    }
}
