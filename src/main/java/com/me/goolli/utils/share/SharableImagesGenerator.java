/*
 * Renders an off-screen share card into an image file and returns its Uri. Each public method
 * inflates a layout, fills in its text or avatar, sizes it to a fixed 393 by 204 dp card through
 * setupViewMeasure, snapshots it with generateBitmapFromView, and passes the bitmap to
 * FileUtils.generateFileByImage. Both card types go to the Share directory under the one name
 * temp_file.jpg. Measuring and layout must happen before the snapshot, because a view with no size
 * has nothing to draw.
 */
package com.me.goolli.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.goolli.R;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.FileUtils;

import java.io.File;

public final class SharableImagesGenerator {

    /**
     * Card size in dp, converted to pixels for the device before measuring; the review card and
     * the profile card both use it.
     */
    private static final int    REVIEW_SHARE_IMAGE_HEIGHT  = 204;
    private static final int    REVIEW_SHARE_IMAGE_WIDTH   = 393;
    private static final String TEMP_SHARE_FILE_NAME       = "temp_file.jpg";
    /**
     * Directory under the application's package path that both card types are written to.
     */
    public static final  String SHARABLE_DIRECTORY_PATH    =
            FileUtils.APPLICATION_PACKAGE_PATH + File.separator + "Share";

    /**
     * Copies the drawing cache with createBitmap before turning the cache off, because disabling
     * it releases the cached bitmap. The view must already have a nonzero size from
     * setupViewMeasure, since a view without a size yields no cache.
     */
    private static Bitmap generateBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return result;
    }

    /**
     * reviewText must be non-empty, because setSpan over 0 to 1 throws on an empty string. The
     * view is inflated without a parent, so its size comes only from the explicit measure below.
     * Returns whatever Uri FileUtils produces, and callers check that Uri for null.
     */
    public static Uri generateReviewSharableImage(Context context, String reviewText, String username) {
        View reviewShareView = LayoutInflater.from(context).inflate(R.layout.w_review_sharing_layout, null, false);
        Spannable span = new SpannableStringBuilder(reviewText);
        // Highlight the first character of the review
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_ff165c)), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) reviewShareView.findViewById(R.id.tvReview)).setText(span);
        ((TextView) reviewShareView.findViewById(R.id.tvUserLink))
                .setText(context.getString(R.string.share_user_link_pattern, username));
        setupViewMeasure(reviewShareView, (int) AndroidUtils.convertDpToPixel(REVIEW_SHARE_IMAGE_WIDTH, context),
                (int) AndroidUtils.convertDpToPixel(REVIEW_SHARE_IMAGE_HEIGHT, context));

        return FileUtils
                .generateFileByImage(context, SHARABLE_DIRECTORY_PATH, TEMP_SHARE_FILE_NAME,
                        generateBitmapFromView(reviewShareView));
    }

    public static Uri generateProfileSharableImage(Context context, String avatarUri, String username) {
        View profileShareView = LayoutInflater.from(context).inflate(R.layout.w_profile_sharing_layout, null, false);
        // A null or empty avatarUri falls back to the app logo drawable; otherwise the string is
        // parsed and loaded straight into the ImageView.
        if (!TextUtils.isEmpty(avatarUri)) {
            ((ImageView) profileShareView.findViewById(R.id.ivAvatar))
                    .setImageURI(Uri.parse(avatarUri));
        } else {
            ((ImageView) profileShareView.findViewById(R.id.ivAvatar)).setImageResource(R.drawable.ic_logo_g);
        }
        ((TextView) profileShareView.findViewById(R.id.tvUserLink))
                .setText(context.getString(R.string.share_user_link_pattern, username));
        // Uses the same card dimensions as the review image.
        setupViewMeasure(profileShareView, (int) AndroidUtils.convertDpToPixel(REVIEW_SHARE_IMAGE_WIDTH, context),
                (int) AndroidUtils.convertDpToPixel(REVIEW_SHARE_IMAGE_HEIGHT, context));

        return FileUtils
                .generateFileByImage(context, SHARABLE_DIRECTORY_PATH, TEMP_SHARE_FILE_NAME,
                        generateBitmapFromView(profileShareView));
    }

    /**
     * UNSPECIFIED specs let the view pick its own content size, and the view is then laid out at
     * that measured size.
     */
    private static void setupViewMeasure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
    }

    /**
     * The root is measured and laid out at exactly width by height, so its text wraps to the card.
     */
    private static void setupViewMeasure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.buildDrawingCache(true);
    }

    /**
     * Only a private constructor, so the class is used just through its static methods.
     */
    private SharableImagesGenerator() { }
}
