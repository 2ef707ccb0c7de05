/*
 * Reads images from content URIs into bitmaps reduced by powers of two toward 1920x1080, and packs
 * bitmaps into multipart parts for upload. loadScaled first reads the whole stream into memory
 * with asByteArray. getBitmap then decodes those bytes twice: once for the bounds and once with
 * the chosen sample size. Both buildRequest methods compress to JPEG; they differ in where the
 * type and name come from and in how an empty result is handled.
 */
package com.me.goolli.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public final class ImageUtils {

    public static final String MIME_TYPE_PNG = "image/png";

    private static final String PNG_IMAGE_NAME_PATTERN = "%s.png";

    private static final int SIZE_1080 = 1080;
    private static final int SIZE_1920 = 1920;

    /**
     * Form field name under which both buildRequest methods attach the image.
     */
    private static final String ATTACH_FILE_TAG = "media";

    private static final Pattern FILE_PATH_PATTERN = Pattern.compile("^file://.+$");

    private ImageUtils() {
    }

    private static byte[] asByteArray(ContentResolver contentResolver, Uri fileUri)
            throws IOException {

        InputStream inputStream;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // A null stream leaves the output empty, and getBitmap then throws for the empty data.
        inputStream = contentResolver.openInputStream(fileUri);
        int size = 0;

        byte[] buffer = new byte[1024 * 10];

        if (inputStream != null) {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            try {
                // Reads up to 10 KiB per pass until read returns -1 at the end of the stream.
                // Closing the wrapped stream in finally also releases it when a read throws.
                while ((size = bis.read(buffer, 0, buffer.length)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, size);
                }
            } finally {
                inputStream.close();
            }
        }

        return byteArrayOutputStream.toByteArray();
    }

    public static MultipartBody.Part buildRequest(Bitmap bitmap, DocumentFile docFile) {
        // A recycled bitmap leaves the array empty, and this variant then returns null instead of
        // a part.
        byte[] byteImage = new byte[0];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!bitmap.isRecycled()) {
            // The bytes are always JPEG at quality 100; docFile only supplies the declared type
            // and name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteImage = byteArrayOutputStream.toByteArray();
        }

        if (byteImage.length > 0) {
            RequestBody requestBody = RequestBody.create(MediaType.parse(docFile.getType()), byteImage);
            return MultipartBody.Part.createFormData(ATTACH_FILE_TAG,
                    docFile.getName(),
                    requestBody);
        }
        return null;
    }

    public static MultipartBody.Part buildRequest(Bitmap bitmap, String mediaType, String imageName) {

        byte[] byteImage = new byte[0];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!bitmap.isRecycled()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteImage = byteArrayOutputStream.toByteArray();
        }

        // Unlike the DocumentFile variant, an empty result from a recycled bitmap throws here
        // rather than returning null.
        if (byteImage.length > 0) {
            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), byteImage);
            return MultipartBody.Part.createFormData(ATTACH_FILE_TAG,
                    imageName,
                    requestBody);
        } else {
            throw new IllegalArgumentException("Invalid bitmap - size is 0");
        }
    }

    /**
     * The name is a random UUID with a .png suffix, whatever format the image bytes are in.
     */
    public static String generatePngImageName() {
        return String.format(PNG_IMAGE_NAME_PATTERN, UUID.randomUUID().toString());
    }

    /**
     * The first decode reads only the bounds. The sample size then doubles while both sides, at
     * the doubled size, still reach 1920x1080, or 1080x1920 in portrait. For example, 4000x3000
     * gives 2, as at 4 the width 1000 would be under 1920, so it decodes at 2000x1500. Data that
     * is no image throws an IOException.
     */
    private static Bitmap getBitmap(byte[] data) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeByteArray returns no bitmap and only fills outWidth
        // and outHeight.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sampleSize = 1;

        if (opts.outWidth >= opts.outHeight) {
            while (opts.outWidth / (sampleSize * 2) >= SIZE_1920 && opts.outHeight / (sampleSize * 2) >= SIZE_1080)
                sampleSize *= 2;
        } else {
            while (opts.outWidth / (sampleSize * 2) >= SIZE_1080 && opts.outHeight / (sampleSize * 2) >= SIZE_1920)
                sampleSize *= 2;
        }

        opts.inSampleSize = sampleSize;
        // Bounds mode must be cleared before the second decode, or that decode would again return
        // no pixels.
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) throw new IOException("Not an image");
        bitmap = Bitmap.createScaledBitmap(bitmap, opts.outWidth, opts.outHeight, false);
        return bitmap;
    }

    public static boolean isFilePath(String imagePath) {
        return FILE_PATH_PATTERN.matcher(imagePath).matches();
    }

    public static Bitmap loadScaled(ContentResolver contentResolver, Uri uri)
            throws IOException {
        return getBitmap(asByteArray(contentResolver, uri));
    }
}
