/*
 * Runs the add-photo flow for a screen. A list dialog offers camera or gallery, and each source
 * first checks its runtime permissions. The picked or captured image goes through CropActivity,
 * and the cropped file is handed to the presenter's uploadPhoto. A missing permission ends the
 * call after the request. The host forwards permission results to
 * processMediaOnRequestPermissionsResult, which reopens the chosen source once granted. It
 * forwards activity results to processMediaOnActivityResult, which chains pick or capture into
 * crop and crop into upload. mImageUri carries the camera output location from the capture request
 * to its result.
 */
package com.me.goolli.utils.mediapicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AlertDialog;

import com.me.goolli.R;
import com.me.goolli.features.imagecrop.CropActivity;
import com.me.goolli.utils.ImageUtils;
import com.me.goolli.utils.IntentsUtils;

import java.io.File;

/**
 * Helper for media pick logic
 */
public class MediaPickerHelper {
    /**
     * The first three are activity request codes checked in processMediaOnActivityResult. The last
     * two are permission request codes checked in processMediaOnRequestPermissionsResult. All five
     * values differ.
     */
    private static final int KEY_PICK_IMAGE = 1;
    private static final int KEY_CAMERA = 2;
    private static final int KEY_IMAGE_CROP = 3;
    private static final int RC_STORAGE_PERMISSION = 4;
    private static final int RC_CAMERA_PERMISSION = 5;
    private static final String STATE_IMAGE_URI = "media_picker_image_uri";

    private final Context mContext;
    private final MediaPickerPresenter mPresenter;
    private final MediaPickerView mView;
    /**
     * Holds the dialog shown most recently, either the source list or a rationale, so
     * closeMediaPicker can dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Output URI set by openCamera and read back when the camera result arrives; the host keeps
     * it through saveState and restoreState when it is re-created meanwhile.
     */
    private Uri mImageUri;

    public MediaPickerHelper(Context context,
                             MediaPickerView view,
                             MediaPickerPresenter presenter) {
        mContext = context;
        mView = view;
        mPresenter = presenter;
    }

    /**
     * The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is denied, both are
     * requested and nothing opens now. The permission result calls this method again once both are
     * granted.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            mView.requestPermissionsAppcompat(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RC_CAMERA_PERMISSION);
            return;
        }
        // Inserts a new MediaStore image row so the camera app has a content URI to write the full
        // photo into through EXTRA_OUTPUT.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        mImageUri = mContext.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        mView.startActivityForResult(intent, KEY_CAMERA);
    }

    /**
     * Without READ_EXTERNAL_STORAGE only the permission request is made. Once it is granted,
     * processMediaOnRequestPermissionsResult calls this again to open the chooser.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            mView.requestPermissionsAppcompat(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    RC_STORAGE_PERMISSION);
            return;
        }

        mView.startActivityForResult(IntentsUtils.buildGalleryChooserIntent(), KEY_PICK_IMAGE);
    }

    /**
     * Keeps the dialog in mDialog so closeMediaPicker can dismiss it. The OK button has no
     * listener, so it only closes the dialog.
     */
    private void showDialogWithText(@StringRes int messageId) {
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        mDialog.show();
    }

    /**
     * Writes mImageUri even when it is null, so a later restoreState reads back the same value.
     */
    public void saveState(Bundle outState) {
        outState.putParcelable(STATE_IMAGE_URI, mImageUri);
    }

    /**
     * A null bundle, as on a first start, leaves mImageUri unchanged.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) mImageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
    }

    /**
     * Does nothing if no dialog has been shown yet. Otherwise it dismisses only the latest one.
     */
    public void closeMediaPicker() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void processMediaOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, and any request code not listed below, are ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // The picked URI is cropped into the cache directory. The crop result returns under
            // KEY_IMAGE_CROP.
            case KEY_PICK_IMAGE:
                if (data != null && data.getData() != null) {
                    mView.startActivityForResult(
                            CropActivity.makeIntent(mContext, data.getData(), mContext.getCacheDir()),
                            KEY_IMAGE_CROP);
                }
                break;
            case KEY_IMAGE_CROP:
                if (data != null) {
                    // A Handler built without a looper argument posts to the current thread's
                    // looper, so the upload runs after this callback returns.
                    new Handler().post(() -> {
                        Uri uri = data.getParcelableExtra("com.me.goolli.OutputUri");
                        // On API 19+ a non-file URI is wrapped with DocumentFile.fromSingleUri.
                        // File paths, and any URI below API 19, become a file-backed DocumentFile.
                        // A null output URI uploads nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && uri != null && !ImageUtils.isFilePath(uri.toString())) {
                            mPresenter.uploadPhoto(mContext.getContentResolver(),
                                    DocumentFile.fromSingleUri(mContext, uri));
                        } else if (uri != null) {
                            mPresenter.uploadPhoto(mContext.getContentResolver(),
                                    DocumentFile.fromFile(new File(uri.getPath())));
                        }
                    });
                }
                break;
            // Reads mImageUri, so openCamera or restoreState must have set it before this result
            // arrives. On API 19+ with a content URI, the photo written to that URI is cropped.
            // Otherwise the URI returned in data is used, if there is one.
            case KEY_CAMERA:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ImageUtils.isFilePath(mImageUri.toString())) {
                    mView.startActivityForResult(
                            CropActivity.makeIntent(mContext, mImageUri, mContext.getCacheDir()),
                            KEY_IMAGE_CROP);
                } else if (data != null && data.getData() != null) {
                    mView.startActivityForResult(CropActivity.makeIntent(mContext,
                            data.getData(), mContext.getCacheDir()), KEY_IMAGE_CROP);
                }
                break;
        }
    }

    /**
     * grantResults follows the order of the request. Storage has one entry. Camera has CAMERA at 0
     * and WRITE_EXTERNAL_STORAGE at 1. On denial, or an empty grantResults from an interrupted
     * request, a rationale dialog is shown when the view asks for one, otherwise a snackbar.
     */
    public void processMediaOnRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case RC_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (mView.shouldShowRequestPermissionRationaleAppcompat(
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialogWithText(R.string.permission_read_file_permission_rationale);
                } else {
                    mView.showSnackbar(R.string.permission_can_not_add_attachment);
                }
                break;
            case RC_CAMERA_PERMISSION:
                // Fewer than two results, as from an interrupted request, count as a denial, just
                // like either permission being refused.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else if(mView.shouldShowRequestPermissionRationaleAppcompat(Manifest.permission.CAMERA) ||
                        mView.shouldShowRequestPermissionRationaleAppcompat(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDialogWithText(R.string.permission_camera_permission_rationale);
                } else {
                    mView.showSnackbar(R.string.permission_can_not_add_attachment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Item 0 opens the camera and item 1 opens the gallery, following the order of
     * R.array.media_picker. Other indexes do nothing.
     */
    public void showMediaPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(R.array.media_picker, (dialog, which) -> {
            switch (which) {
                case 0:
                    openCamera();
                    break;
                case 1:
                    openGallery();
                    break;
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }
}
