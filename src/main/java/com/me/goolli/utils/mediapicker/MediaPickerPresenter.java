/*
 * Receives a picked image for upload, either as a DocumentFile read through a ContentResolver or
 * as a Bitmap.
 */
package com.me.goolli.utils.mediapicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.v4.provider.DocumentFile;

public interface MediaPickerPresenter {

    void uploadPhoto(ContentResolver resolver, DocumentFile docFile);
    void uploadPhoto(Bitmap bitmap);
}
