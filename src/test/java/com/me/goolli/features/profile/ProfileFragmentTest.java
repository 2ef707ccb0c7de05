package com.me.goolli.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.settings.SettingsActivity;
import com.me.goolli.models.user.User;
import com.me.goolli.utils.FileUtils;
import com.me.goolli.utils.PrefsUtils;

import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    private MainActivity openProfilePage() {
        MainActivity.startWithPage(mApp, MainActivity.PAGE_PROFILE);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsStoredUserCopiesLinkAndOpensSettings() {
        String name = AppTestSupport.unique("pro");
        AppTestSupport.signUp(name);
        MainActivity main = openProfilePage();
        assertEquals("Ann " + name, text(main, R.id.tvUserFullName));
        assertEquals("@" + name, text(main, R.id.tvUsername));
        String link = "https://www.reviews.example/" + name;
        assertEquals(link, text(main, R.id.tvLink));

        main.findViewById(R.id.llUserLinkArea).performClick();
        AppTestSupport.waitFor(() -> shows(main.getWindow().getDecorView(), "Link copied"));
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.btnSettings).performClick();
        AppTestSupport.next(main, SettingsActivity.class);
    }

    @Test
    public void fetchesProfileWhenNoneIsStored() {
        String name = AppTestSupport.unique("fetch");
        User user = AppTestSupport.signUp(name);
        String token = PrefsUtils.getAuthToken(mApp);
        PrefsUtils.clearPreferences(mApp);
        PrefsUtils.saveAuthToken(mApp, token);

        MainActivity main = openProfilePage();
        AppTestSupport.waitFor(() -> ("@" + name).equals(text(main, R.id.tvUsername)));
        assertEquals("Ann " + name, text(main, R.id.tvUserFullName));
        assertEquals(name, PrefsUtils.getUsername(mApp));
        assertEquals(user.getId(), PrefsUtils.getUserId(mApp));
    }

    @Test
    public void shareAsksForStorageThenSharesProfileImageWithLink() {
        String name = AppTestSupport.unique("share");
        AppTestSupport.signUp(name);
        MainActivity main = openProfilePage();

        // FileUtils keeps the external storage path of the run's first test; the provider's root must match it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileUtils.APPLICATION_PACKAGE_PATH).getParent());
        main.findViewById(R.id.btnShareProfile).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The permission dialog is the only screen started: nothing is shared yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.reviews.example/" + name, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(image), image.toString().startsWith("content://com.me.goolli.provider/"));
    }
}
