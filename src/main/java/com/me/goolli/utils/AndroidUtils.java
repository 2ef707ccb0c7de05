package com.me.goolli.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.me.goolli.utils.actions.GoolliAction;

import java.util.Locale;
import java.util.UUID;

/**
 * Helpers for the keyboard, the clipboard, sharing and screen metrics.
 */
public final class AndroidUtils {

    private static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";

    private AndroidUtils() {
    }

    /**
     * Converts a value in dp to pixels for the screen density of the context.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Puts the text on the clipboard, then runs onCopied.
     */
    public static void copyToClipboard(Context context, String text, GoolliAction onCopied) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        onCopied.call();
    }

    /**
     * A new random id each call; the caller stores the id it registers.
     */
    public static String getUniqueID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Hides the keyboard when a touch goes down outside the focused EditText.
     */
    public static void hideKeyboardOnNonEditTextClick(Activity activity, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) return;
        View focused = activity.getCurrentFocus();
        if (focused instanceof EditText) {
            Rect outRect = new Rect();
            focused.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                focused.clearFocus();
                hideSoftKeyboard(activity);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = activity.getWindow().getDecorView();
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * True when the locale's script is written right to left, as Arabic and Urdu are: the same
     * rule LocaleHelper applies to the configuration's layout direction.
     */
    public static boolean isRTL(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Opens the system chooser to share the image behind the content uri. The context is the
     * activity the share starts from.
     */
    public static void shareImage(Context context, Uri imageUri) {
        context.startActivity(Intent.createChooser(buildShareImageIntent(imageUri), null));
    }

    /**
     * Opens the system chooser to share the image together with the text.
     */
    public static void shareImageAndText(Context context, String text, Uri imageUri) {
        context.startActivity(Intent.createChooser(
                buildShareImageIntent(imageUri).putExtra(Intent.EXTRA_TEXT, text), null));
    }

    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * A JPEG share; the receiving app reads the file through the content uri.
     */
    private static Intent buildShareImageIntent(Uri imageUri) {
        return new Intent(Intent.ACTION_SEND)
                .setType(MIME_TYPE_IMAGE_JPEG)
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
