/*
 * Walks the avatar picker through sign up, the profile page and profile editing, checking the
 * result against the server. pick opens the picker dialog from an avatar view and clicks the
 * camera or gallery entry. galleryAndCrop and crop return the chosen image, run the real
 * CropActivity on the request the host started, and hand its result back so the host can show and
 * upload the avatar. serverAvatar reads the avatar url back from the server for comparison with
 * prefs. The last tests cover a camera result arriving after the screen is recreated, a crop
 * output that is no image, and refused permissions.
 */
package com.me.goolli.utils.mediapicker;

import static com.me.goolli.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.me.goolli.features.imagecrop.CropActivity;
import com.me.goolli.features.login.signup.SignUpActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.profile.ProfileFragment;
import com.me.goolli.features.settings.profileediting.ProfileEditingActivity;
import com.me.goolli.utils.PrefsUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerHelperTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.host();
    }

    private static File picked() throws IOException {
        // A real 240 by 320 image file gives decoding and cropping pixels to work on.
        return AppTestSupport.image("picked.png", 240, 320);
    }

    /** Clicks an entry of the picker dialog (0 camera, 1 gallery). */
    private static void pick(View avatar, int which) {
        // Queued main-looper work runs before the click, so it cannot run between the click and
        // reading the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        avatar.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is made from the adapter and passed with the
        // chosen index as both position and id.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    /** Hands the gallery the test's image back, lets CropActivity crop it and hands its result back. */
    private static void galleryAndCrop(Activity host) throws IOException {
        ShadowActivity shadow = shadowOf(host);
        // The gallery is reached through a chooser. The result goes back with the chooser intent
        // so the host matches it to its request.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked())));
        crop(host);
    }

    private static void crop(Activity host) {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        // CropActivity is built from the exact intent the host started, as the system would build
        // it.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        // The image loads asynchronously, and choosing before the bitmap exists would leave
        // nothing to crop.
        AppTestSupport.waitFor(() -> ((com.yalantis.ucrop.view.UCropView) crop.findViewById(R.id.cropView))
                .getCropImageView().getViewBitmap() != null);
        crop.findViewById(R.id.btnChoose).performClick();
        AppTestSupport.waitFor(crop::isFinishing);
        // The crop's result code and intent go to the host as if the system had returned them.
        shadowOf(host).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The url of the avatar the server holds for the signed-in user. */
    private static String serverAvatar() {
        return AppTestSupport.profile().getAttributes().getAvatar().getAttributes().getAvatarUrls().getOriginal();
    }

    @Test
    public void signUpUploadsPickedAvatarAfterAccountIsMade() throws IOException {
        // The read permission is granted in advance, so choosing the gallery opens it without a
        // request.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        pick(signUp.findViewById(R.id.llEmptyAvatarLayout), 1);
        galleryAndCrop(signUp);
        // The avatar preview shows before the account exists; the check that it reached the server
        // comes only after sign up.
        AppTestSupport.waitFor(() -> signUp.findViewById(R.id.ivAvatar).getVisibility() == View.VISIBLE);

        String name = AppTestSupport.unique("pic");
        AppTestSupport.type(signUp, R.id.etUsername, name);
        AppTestSupport.type(signUp, R.id.etFirstName, "Ann");
        AppTestSupport.type(signUp, R.id.etLastName, "Lee");
        AppTestSupport.type(signUp, R.id.etEmail, name + "@mail.example");
        AppTestSupport.type(signUp, R.id.etPassword, "secret1");
        AppTestSupport.type(signUp, R.id.etPasswordConfirmation, "secret1");
        while (shadowOf(signUp).getNextStartedActivity() != null) ; // the picker's and the crop's
        // The started-activity queue is empty at this point, so the next activity started is the
        // one sign up leads to.
        signUp.findViewById(R.id.cbAgreement).performClick();
        signUp.findViewById(R.id.btnSignUp).performClick();
        AppTestSupport.next(signUp, MainActivity.class);
        // The stored url matching the server's shows that the picked avatar reached the new
        // account.
        assertEquals(serverAvatar(), PrefsUtils.getOriginalUserAvatarUrl(mApp));
    }

    @Test
    public void profilePageAsksCameraPermissionThenUploadsPhotoAndShowsIt() throws IOException {
        AppTestSupport.signUp(AppTestSupport.unique("cam"));
        // Keeping the controller allows the main screen to be paused and resumed at the end of the
        // test.
        ActivityController<MainActivity> controller = AppTestSupport.main(MainActivity.PAGE_PROFILE);
        MainActivity main = controller.get();
        Fragment profile = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get();
        // The third tab's icon is remembered so the test can notice when the avatar replaces it.
        View tab = ((android.view.ViewGroup) main.findViewById(R.id.tlScreens)).getChildAt(2);
        Object tabImage = ((android.widget.ImageView) tab).getDrawable();

        pick(profile.getView().findViewById(R.id.llEmptyAvatarLayout), 0);
        // Choosing the camera first asks for permissions, and the request's first entry is the
        // camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The permissions are also granted on the shadow application, so later checks pass; the
        // answer grants both entries.
        shadowOf(mApp).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The helper chooses where the camera writes its photo. The test registers the picked
        // image's bytes for that uri and returns null data, so the image can only come from that
        // uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(mApp.getContentResolver()).registerInputStream(output, new FileInputStream(picked()));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        crop(main);

        AppTestSupport.waitFor(() -> profile.getView().findViewById(R.id.ivAvatar).getVisibility() == View.VISIBLE);
        // The empty-avatar placeholder hides once the photo shows.
        assertEquals(View.GONE, profile.getView().findViewById(R.id.llEmptyAvatarLayout).getVisibility());
        assertEquals(serverAvatar(), PrefsUtils.getOriginalUserAvatarUrl(mApp));
        // The tab icon turns into a new drawable once the avatar arrives.
        AppTestSupport.waitFor(() -> ((android.widget.ImageView) tab).getDrawable() != tabImage);

        // The saved avatar's file, once gone, is fetched again when the main screen resumes.
        File cached = new File(PrefsUtils.getUserAvatarFilePath());
        // The file path comes from prefs. The download finishes asynchronously, so the wait covers
        // both the file and the downloaded flag.
        AppTestSupport.waitFor(() -> cached.exists() && PrefsUtils.isUserAvatarDownloaded(mApp));
        assertTrue(cached.delete());
        // Pausing and resuming is enough to start the fetch again, and the wait ends once the file
        // has bytes.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> cached.length() > 0);
    }

    @Test
    public void editProfileUploadsPickedAvatar() throws IOException {
        AppTestSupport.signUp(AppTestSupport.unique("edit"));
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileEditingActivity edit = Robolectric.buildActivity(ProfileEditingActivity.class).setup().get();
        // Waiting for the first name makes sure the profile has loaded before the avatar is
        // picked.
        AppTestSupport.waitFor(() -> !text(edit, R.id.etFirstName).isEmpty());
        pick(edit.findViewById(R.id.llEmptyAvatarLayout), 1);
        galleryAndCrop(edit);

        AppTestSupport.waitFor(() -> edit.findViewById(R.id.ivAvatar).getVisibility() == View.VISIBLE);
        assertEquals(serverAvatar(), PrefsUtils.getOriginalUserAvatarUrl(mApp));
    }

    @Test
    public void cameraResultAfterTheScreenWasRecreatedIsCroppedAndACropThatIsNoImageUploadsNothing() throws IOException {
        // Both permissions are granted up front, so the camera opens without a request.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        pick(controller.get().findViewById(R.id.llEmptyAvatarLayout), 0);
        // The output uri is read before recreation so it can be compared with what the new
        // instance crops.
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The screen is made anew while the camera app is open, as after a rotation.
        SignUpActivity signUp = controller.recreate().get();
        shadowOf(signUp).callOnActivityResult(2, Activity.RESULT_OK, null); // the camera's request code
        Intent crop = shadowOf(signUp).getNextStartedActivityForResult().intent;
        // The new instance still crops the uri the old one gave the camera, so that uri survives
        // recreation.
        assertEquals(output, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // An empty file, which is no image, is written at the crop's output uri.
        new FileOutputStream(cropped.getPath()).close();
        shadowOf(signUp).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("com.me.goolli.OutputUri", cropped));
        shadowOf(Looper.getMainLooper()).idle();
        // The placeholder stays visible because nothing is shown for the empty file.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.llEmptyAvatarLayout).getVisibility());
    }

    /** Picks an entry on a fresh sign up screen and answers the permission request it makes. */
    private static SignUpActivity answer(int which, String permission, boolean rationale, int... results) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The rationale flag decides which refusal path is taken: true leads to the rationale
        // dialog and false to the snackbar, as the test below checks.
        shadowOf(signUp.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        pick(signUp.findViewById(R.id.llEmptyAvatarLayout), which);
        ShadowActivity.PermissionsRequest asked = shadowOf(signUp).getLastRequestedPermission();
        // The answer goes to the activity's own callback with whatever results the caller passed,
        // including none.
        signUp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Idling lets the dialog or snackbar appear before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return signUp;
    }

    @Test
    public void deniedPermissionsShowRationaleOrSnackbar() {
        // When the gallery permission is refused while a rationale should be shown, the dialog's
        // message is the read-file rationale.
        answer(1, Manifest.permission.READ_EXTERNAL_STORAGE, true, PackageManager.PERMISSION_DENIED);
        assertEquals(mApp.getString(R.string.permission_read_file_permission_rationale),
                AppTestSupport.message(ShadowDialog.getLatestDialog()));

        // When the camera request's second result is denied and no rationale is due, the screen
        // shows the snackbar instead.
        SignUpActivity signUp = answer(0, Manifest.permission.CAMERA, false,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(signUp.getString(R.string.permission_can_not_add_attachment), text(signUp, R.id.snackbar_text));

        // An interrupted request answers with no results: a refusal.
        signUp = answer(1, Manifest.permission.READ_EXTERNAL_STORAGE, false);
        assertEquals(signUp.getString(R.string.permission_can_not_add_attachment), text(signUp, R.id.snackbar_text));
    }
}
