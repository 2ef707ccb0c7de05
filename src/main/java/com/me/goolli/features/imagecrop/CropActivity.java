/*
 * Hosts a uCrop-based crop screen. makeIntent packs an input image Uri and an output file Uri into
 * the launch intent. onCreate wires the views, reads options from the intent and starts loading
 * the image, and the Choose button crops and saves. A clickable blocking view over the crop area
 * swallows gestures until the image has loaded, and again while a crop is being saved. Load and
 * crop outcomes end the activity with either RESULT_OK plus the output Uri and size, or
 * UCrop.RESULT_ERROR plus the Throwable.
 */
package com.me.goolli.features.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.me.goolli.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.List;

public class CropActivity extends AppCompatActivity {

    /**
     * Used when the intent gives no quality; 100 is the top of Bitmap.compress's 0–100 quality
     * range.
     */
    public static final int DEFAULT_COMPRESS_QUALITY = 100;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Both are overwritten by processOptions during onCreate and read only by cropAndSaveImage.
     */
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;

    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    /**
     * Full-size view laid over the crop layout below the toolbar; while clickable it takes the
     * touches, so the crop view underneath gets no gestures.
     */
    private View mBlockingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupViews must follow setContentView, and setImageData needs the views it resolves;
        // addBlockingView comes last so the blocker is appended on top of the crop layout's
        // existing children.
        setContentView(R.layout.ac_crop);
        setupViews();

        setImageData();
        setInitialState();
        addBlockingView();
    }

    private void setInitialState() {
        // Only scaling is enabled; rotation stays off.
        setAllowedGestures(UCropActivity.SCALE);
    }

    private void addBlockingView() {
        // The blocker is built once and reused.
        if (mBlockingView == null) {
            mBlockingView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing it below the toolbar keeps the toolbar usable while the crop area is
            // blocked.
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar);

            mBlockingView.setLayoutParams(lp);
            mBlockingView.setClickable(true);
        }

        ((ViewGroup) findViewById(R.id.ucropLayout)).addView(mBlockingView);
    }

    /**
     * This method extracts {@link UCropView} options and sets them to the underlying views.
     */
    private void processOptions(Intent intent) {

        // An empty or missing name falls back to JPEG; a non-empty name must match a
        // Bitmap.CompressFormat constant exactly, because valueOf throws IllegalArgumentException
        // otherwise, e.g. "PNG" works but "png" does not.
        String compressFormatName = intent.getStringExtra("com.me.goolli.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        // Quality is 100 when the extra is absent; each option below likewise takes its inline
        // default when its extra is absent.
        mCompressQuality = intent.getIntExtra("com.me.goolli.CompressionQuality", DEFAULT_COMPRESS_QUALITY);

        // Crop image view options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("com.me.goolli.MaxBitmapSize", 0));
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.me.goolli.MaxScaleMultiplier", 10.0F));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.me.goolli.ImageToCropBoundsAnimDuration",
                500));

        // Overlay view options
        mOverlayView.setDimmedColor(intent.getIntExtra("com.me.goolli.DimmedLayerColor", getResources().getColor(R.color.black_a55_000000)));
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.me.goolli.CircleDimmedLayer", false));
        mOverlayView.setShowCropFrame(intent.getBooleanExtra("com.me.goolli.ShowCropFrame", true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("com.me.goolli.CropFrameColor", getResources().getColor(R.color.white_ffffff)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.me.goolli.CropFrameStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        mOverlayView.setShowCropGrid(intent.getBooleanExtra("com.me.goolli.ShowCropGrid", true));
        mOverlayView.setCropGridRowCount(intent.getIntExtra("com.me.goolli.CropGridRowCount", 2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("com.me.goolli.CropGridColumnCount", 2));
        mOverlayView.setCropGridColor(intent.getIntExtra("com.me.goolli.CropGridColor", getResources().getColor(R.color.white_a50_ffffff)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("com.me.goolli.CropGridStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float aspectRatioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);

        int aspectRatioSelectedByDefault = intent.getIntExtra("com.me.goolli.AspectRatioSelectedByDefault", 0);
        List<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.me.goolli.AspectRatioOptions");

        // An explicit positive X/Y pair wins, e.g. X=16, Y=9 gives 16/9 ≈ 1.78, and makeIntent's
        // 1:1 request gives 1.0. Otherwise the list entry at the default index is used if that
        // index is below the list size. Otherwise the target ratio is 0.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            mGestureCropImageView.setTargetAspectRatio(0.0F);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.me.goolli.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.me.goolli.MaxSizeY", 0);

        // Limits apply only when both values are positive; a single positive value is ignored and
        // the view keeps its own limits.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    private void setAllowedGestures(int gestureType) {
        // SCALE enables only scaling, ROTATE only rotation, ALL both, and any other value disables
        // both.
        mGestureCropImageView.setScaleEnabled(gestureType == UCropActivity.ALL || gestureType == UCropActivity.SCALE);
        mGestureCropImageView.setRotateEnabled(gestureType == UCropActivity.ALL || gestureType == UCropActivity.ROTATE);
    }

    private void setImageData() {
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        // Options are applied before the image is set, so they are already on the view when
        // loading starts.
        processOptions(intent);

        // If either Uri is missing, the activity finishes with UCrop.RESULT_ERROR and an error extra.
        if (inputUri != null && outputUri != null) {
            try {
                // Loading continues in the background; its end is reported to mImageListener's
                // onLoadComplete or onLoadFailure.
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            setResultError(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }
    }

    /**
     * Registered in initiateRootViews; rotate and scale updates are ignored.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to fully opaque over 300 ms, then releases the blocker so
            // touches reach the crop view, and rebuilds the options menu.
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            mBlockingView.setClickable(false);
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onLoadFailure(Exception e) {
            // Load errors end the activity with RESULT_ERROR carrying the exception.
            setResultError(e);
            finish();
        }

    };

    protected void cropAndSaveImage() {
        // Re-blocks touches so the crop area cannot be moved while the bitmap is being cropped and
        // saved.
        mBlockingView.setClickable(true);
        supportInvalidateOptionsMenu();

        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                // Offsets are always reported as 0, and the aspect ratio is the view's target
                // ratio rather than one computed from imageWidth and imageHeight.
                setResultUri(resultUri, mGestureCropImageView.getTargetAspectRatio(), 0, 0, imageWidth, imageHeight);
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                setResultError(t);
                finish();
            }
        });
    }

    /**
     * Callers read the crop result from these extras; offsetX and offsetY are passed straight
     * through.
     */
    protected void setResultUri(Uri uri, float resultAspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        setResult(RESULT_OK, new Intent()
                .putExtra("com.me.goolli.OutputUri", uri)
                .putExtra("com.me.goolli.CropAspectRatio", resultAspectRatio)
                .putExtra("com.me.goolli.ImageWidth", imageWidth)
                .putExtra("com.me.goolli.ImageHeight", imageHeight)
                .putExtra("com.me.goolli.OffsetX", offsetX)
                .putExtra("com.me.goolli.OffsetY", offsetY));
    }

    protected void setResultError(Throwable throwable) {
        // Callers detect failure by UCrop.RESULT_ERROR. The Throwable travels as a Serializable extra.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra("com.me.goolli.Error", throwable));
    }

    private void setupViews() {
        // Choose starts crop-and-save; Back finishes without setting a result, so the caller gets
        // the default canceled result.
        findViewById(R.id.btnChoose).setOnClickListener(v -> cropAndSaveImage());

        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        initiateRootViews();
    }

    private void initiateRootViews() {
        mUCropView = findViewById(R.id.cropView);
        // The image and overlay views come from the UCropView, and the listener is attached here,
        // before setImageData starts loading.
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    public static Intent makeIntent(Context context, Uri url, File directory) {
        Intent newIntent = new Intent(context, CropActivity.class);

        // The output always goes to croppedTempFile.jpg in the given directory, so successive
        // crops into the same directory write the same path; the 1:1 ratio is stored as
        // aspect-ratio extras.
        UCrop uCrop = UCrop.of(url, Uri.fromFile(new File(directory, "croppedTempFile.jpg"))).withAspectRatio(1, 1);

        // Copies uCrop's extras, including the input and output Uris read by setImageData, onto an
        // intent that targets this activity instead of UCropActivity.
        newIntent.putExtras(uCrop.getIntent(context));
        return newIntent;
    }
}
