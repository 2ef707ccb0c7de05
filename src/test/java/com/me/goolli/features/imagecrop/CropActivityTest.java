/*
 * Exercises the image crop screen with native graphics, so the PNG input is really decoded and the
 * JPEG output really encoded. The success test waits for the crop view to hold a bitmap and
 * presses choose. It then reads the output URI from the result and checks that the written file is
 * a square JPEG. The failure test covers a source file that does not exist, which ends with
 * uCrop's error code and a Throwable extra, and the back button, which cancels.
 */
package com.me.goolli.features.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.me.goolli.AppTestSupport;
import com.me.goolli.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void chooseWritesSquareJpegAndReturnsItsUri() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // makeIntent takes the source image and a destination folder. The source here is 300 by
        // 200, so a square result shows that the crop changed the aspect ratio.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, CropActivity.makeIntent(context,
                Uri.fromFile(AppTestSupport.image("wide.png", 300, 200)), context.getCacheDir())).setup().get();
        UCropView view = crop.findViewById(R.id.cropView);
        // Choosing before the image has loaded would leave nothing to crop, so the looper runs
        // until the view holds a bitmap.
        AppTestSupport.waitFor(() -> view.getCropImageView().getViewBitmap() != null);

        crop.findViewById(R.id.btnChoose).performClick();
        // Cropping and saving complete asynchronously; the test waits for the activity to finish,
        // then reads the result it set.
        AppTestSupport.waitFor(crop::isFinishing);
        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri out = shadow.getResultIntent().getParcelableExtra("com.me.goolli.OutputUri");
        assertEquals(new File(context.getCacheDir(), "croppedTempFile.jpg").getPath(), out.getPath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the file header is decoded, which fills in the mime type and size without
        // allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), opts);
        assertEquals("image/jpeg", opts.outMimeType);
        assertTrue(opts.outWidth > 0);
        assertEquals(opts.outWidth, opts.outHeight);
    }

    @Test
    public void backOrUnreadableImageEndsWithoutCrop() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, CropActivity.makeIntent(context,
                Uri.fromFile(new File(context.getFilesDir(), "missing.png")), context.getCacheDir())).setup().get();
        AppTestSupport.waitFor(crop::isFinishing);
        assertEquals(UCrop.RESULT_ERROR, shadowOf(crop).getResultCode());
        assertTrue(shadowOf(crop).getResultIntent().getSerializableExtra("com.me.goolli.Error") instanceof Throwable);

        crop = Robolectric.buildActivity(CropActivity.class, CropActivity.makeIntent(context,
                Uri.fromFile(AppTestSupport.image("back.png", 50, 50)), context.getCacheDir())).setup().get();
        crop.findViewById(R.id.btnBack).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
