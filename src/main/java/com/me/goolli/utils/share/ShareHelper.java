/*
 * Shares a review or a user profile as a generated image, first getting write-external-storage
 * permission through the RuntimePermissionsView. shareReview and shareUserProfile store their
 * arguments in fields. Each then either runs the share at once or asks for the permission under
 * its own request code. The hosting screen must forward its permission result to
 * processMediaOnRequestPermissionsResult. That method repeats the matching share on a grant, or
 * shows a rationale dialog or a snackbar on a denial.
 */
package com.me.goolli.utils.share;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.me.goolli.R;
import com.me.goolli.base.view.RuntimePermissionsView;
import com.me.goolli.models.user.UserAttributes;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.actions.GoolliAction;

public class ShareHelper {
    /**
     * Two distinct codes let the permission callback tell which share to resume.
     */
    private static final int RC_SHARE_REVIEW_PERMISSION = 0x98;
    private static final int RC_SHARE_USER_PERMISSION = 0x99;

    private final Context mContext;
    private final RuntimePermissionsView mView;
    private AlertDialog mDialog;
    // Arguments of the last share request, reused once the permission is granted
    private String mReviewText;
    /**
     * Both share flows use this one field, so a later request of either kind replaces the name
     * that a pending share will resume with.
     */
    private String mUsername;
    private String mAvatarUri;

    public ShareHelper(Context context, RuntimePermissionsView view) {
        mContext = context;
        mView = view;
    }


    /**
     * Only an explicit PERMISSION_DENIED triggers a request. In that case the action does not run
     * here; it is resumed later from processMediaOnRequestPermissionsResult.
     */
    private void doWithWriteExternalStoragePermission(int requestCode, GoolliAction action) {
        if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)  {
            mView.requestPermissionsAppcompat(
                    new String[] {WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            action.call();
        }
    }

    /**
     * Each call replaces mDialog, so closeDialog can only dismiss the most recent dialog.
     */
    private void showDialogWithText(int textId) {
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(textId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        mDialog.show();
    }


    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * An empty grantResults counts as a denial. After a denial, a rationale dialog is shown if the
     * view reports one is due, and otherwise a snackbar says the share cannot happen. Request
     * codes other than the two share codes are ignored.
     */
    public void processMediaOnRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case RC_SHARE_REVIEW_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling shareReview again re-checks the permission, which is now granted,
                    // and runs the share with the saved arguments.
                    shareReview(mReviewText, mUsername);
                } else if (mView.shouldShowRequestPermissionRationaleAppcompat(WRITE_EXTERNAL_STORAGE)) {
                    showDialogWithText(R.string.permission_share_permission_rationale);
                } else {
                    mView.showSnackbar(R.string.permission_can_not_share_review);
                }
                break;
            case RC_SHARE_USER_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareUserProfile(mAvatarUri, mUsername);
                } else if (mView.shouldShowRequestPermissionRationaleAppcompat(WRITE_EXTERNAL_STORAGE)) {
                    showDialogWithText(R.string.permission_share_permission_rationale);
                } else {
                    mView.showSnackbar(R.string.permission_can_not_share_profile);
                }
                break;
        }
    }

    /**
     * The lambda uses the parameters directly; the fields matter only when the permission has to
     * be requested first. The share sheet opens only if a Uri was produced.
     */
    public void shareReview(String reviewText, String username) {
        mReviewText = reviewText;
        mUsername = username;
        doWithWriteExternalStoragePermission(
                RC_SHARE_REVIEW_PERMISSION,
                () -> {
                    Uri uri = SharableImagesGenerator.generateReviewSharableImage(mContext, reviewText, username);
                    if (uri != null) {
                        AndroidUtils.shareImage(mContext, uri);
                    }
                });
    }

    public void shareUserProfile(String avatarUrl, String username) {
        mAvatarUri = avatarUrl;
        mUsername = username;
        doWithWriteExternalStoragePermission(
                RC_SHARE_USER_PERMISSION,
                () -> {
                    Uri uri = SharableImagesGenerator.generateProfileSharableImage(mContext, avatarUrl, username);
                    if (uri != null) {
                        // The profile share sends the user's URL as text together with the image.
                        AndroidUtils.shareImageAndText(mContext, UserAttributes.createUserUrl(username), uri);
                    }
                });
    }

}
