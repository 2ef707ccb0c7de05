/*
 * Turns a picked DocumentFile into one multipart part for an okhttp upload. The image is loaded
 * scaled through the ContentResolver and built into the part. The same decoded bitmap is then
 * passed to an optional callback.
 */
package com.me.goolli.utils.mediapicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.v4.provider.DocumentFile;

import com.me.goolli.utils.ImageUtils;
import com.me.goolli.utils.Logger;
import com.me.goolli.utils.actions.GoolliAction1;

import java.io.IOException;

import okhttp3.MultipartBody;

public final class MediaPickerUtils {

    private MediaPickerUtils() {
    }

    /**
     * Returns null for a null docFile, or when loading or building throws IOException, which is
     * logged. The callback runs only after the part has been built, so it is skipped on failure.
     */
    public static MultipartBody.Part getMultipartBody(ContentResolver resolver,
                                          DocumentFile docFile,
                                          GoolliAction1<Bitmap> callback) {
        if (docFile == null) return null;
        MultipartBody.Part requestFile;
        try {
            Bitmap bitmap = ImageUtils.loadScaled(resolver, docFile.getUri());
            requestFile = ImageUtils.buildRequest(bitmap, docFile);
            if (callback != null) {
                callback.call(bitmap);
            }
        } catch (IOException e) {
            Logger.e(MediaPickerUtils.class, e.getMessage(), e);
            return null;
        }
        return requestFile;
    }
}
