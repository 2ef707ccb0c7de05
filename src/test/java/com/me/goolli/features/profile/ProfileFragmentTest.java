/*
 * Drives MainActivity's profile page against the server, with AppTestSupport signing up a fresh
 * account from a unique prefix so each test has its own user. The first test reads the page's
 * labels, then uses the link area, the settings button and the share button. It checks the
 * clipboard, the started activities and the storage permission round trip. The second test clears
 * the stored profile but keeps the token, so the page has to fetch the profile, and then swaps in
 * a token the server rejects.
 */
package com.me.goolli.features.profile;

import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.login.signin.SignInActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.settings.SettingsActivity;
import com.me.goolli.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void showsUserCopiesLinkSharesAndOpensSettings() throws Exception {
        String name = AppTestSupport.unique("pro");
        AppTestSupport.signUp(name);
        MainActivity main = AppTestSupport.main(MainActivity.PAGE_PROFILE).get();
        // The expected link is a fixed base followed by the username, and this same string must
        // reach the label, the clipboard and the shared text.
        String link = "https://www.reviews.example/" + name;
        assertEquals("Ann " + name, text(main, R.id.tvUserFullName));
        assertEquals("@" + name, text(main, R.id.tvUsername));
        assertEquals(link, text(main, R.id.tvLink));

        main.findViewById(R.id.llUserLinkArea).performClick();
        // The snackbar's text view only exists once the snackbar is shown, so the test polls for
        // it before reading it.
        AppTestSupport.waitFor(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Link copied", text(main, android.support.design.R.id.snackbar_text));
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        main.findViewById(R.id.btnSettings).performClick();
        AppTestSupport.next(main, SettingsActivity.class);

        AppTestSupport.shareStorage();
        main.findViewById(R.id.btnShareProfile).performClick(); // asks for storage first
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the permission dialog
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeding the result back by hand with 0, which is PackageManager.PERMISSION_GRANTED, is
        // what lets the share continue after the request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        // Sharing starts a chooser, and the send intent being checked is wrapped in its
        // EXTRA_INTENT, carrying the link as text and an image stream.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fetchesProfileWhenNoneIsStored() {
        String name = AppTestSupport.unique("fetch");
        String id = AppTestSupport.signUp(name).getId();
        String token = PrefsUtils.getAuthToken(mApp);
        // Clearing everything and saving only the token back leaves a signed-in state with no
        // stored profile or user id.
        PrefsUtils.clearPreferences(mApp);
        PrefsUtils.saveAuthToken(mApp, token);
        MainActivity main = AppTestSupport.main(MainActivity.PAGE_PROFILE).get();
        AppTestSupport.waitFor(() -> ("@" + name).equals(text(main, R.id.tvUsername)));
        assertEquals("Ann " + name, text(main, R.id.tvUserFullName));
        // The user id stored after the fetch shows that the fetched profile was written back to
        // preferences.
        assertEquals(id, PrefsUtils.getUserId(mApp));

        // A failed fetch is reported as the messages page beside it reports its own: a token the
        // server doesn't know gets each page's 401 toast and sign in.
        PrefsUtils.clearPreferences(mApp);
        PrefsUtils.saveAuthToken(mApp, "unknown");
        MainActivity rejected = AppTestSupport.main(MainActivity.PAGE_PROFILE).get();
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(mApp.getString(R.string.sign_in_auth_error), ShadowToast.getTextOfLatestToast());
        // One sign-in start is expected per page, so it is taken twice.
        AppTestSupport.next(rejected, SignInActivity.class);
        AppTestSupport.next(rejected, SignInActivity.class);
    }
}
