package com.me.goolli.utils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Flowable;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.me.goolli.utils.actions.GoolliAction;
import com.me.goolli.utils.rx.RxUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

public final class FileUtils {

    /**
     * Evaluated once, when the class is first loaded. This is a "Goolli" folder at the top of
     * external storage.
     */
    public static final String APPLICATION_PACKAGE_PATH = Environment.getExternalStorageDirectory().toString()
            + File.separator + "Goolli";

    private static final String APPLICATION_PROVIDER_PACKAGE = "com.me.goolli.provider";

    private FileUtils() {
    }

    /**
     * mkdirs also creates missing parents. Its result is not checked, so a failure shows up later
     * as an IOException when the file is opened.
     */
    private static void checkDirectory(String directoryPath) {
        File fileDir = new File(directoryPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    /**
     * Download file by url and save it to directoryPath with name fileName. Please
     * avoid this file checking on directory existence - it will do it for the user
     */
    public static void downloadAndSaveFile(String url, String directoryPath, String fileName) {
        downloadAndSaveFile(url, directoryPath, fileName, null);
    }

    /**
     * Download file by url and save it to directoryPath with name fileName. Please
     * avoid this file checking on directory existence - it will do it for the user
     */
    public static void downloadAndSaveFile(
            String url,
            String directoryPath,
            String fileName,
            GoolliAction onLoaded) {
        // The method returns nothing to its caller. An IOException is only logged, and onLoaded
        // runs only after the body has been written to disk.
        Flowable
                .fromCallable(() -> {
                    try {
                        Request request = new Request.Builder().url(url).get().build();
                        Response response = new OkHttpClient().newCall(request).execute();
                        // The whole response body is read into memory at once. Otherwise nothing
                        // is saved and onLoaded is never called.
                        if (response.isSuccessful()) {
                            saveFile(directoryPath, fileName, response.body().bytes(), onLoaded);
                        }
                        response.close();
                    } catch (IOException e) {
                        Logger.e(e);
                    }
                    return Functions.emptyConsumer();
                })
                .compose(RxUtils::async)
                .subscribe();
    }

    /**
     * Saves bitmap as JPEG to directoryPath and returns its content uri.
     */
    public static Uri generateFileByImage(Context context,
                                          String directoryPath,
                                          String fileName,
                                          Bitmap bitmap) {
        Uri fileUri = null;
        try {
            checkDirectory(directoryPath);
            File file = new File(directoryPath, fileName);
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // Always written as JPEG at quality 100, whatever extension fileName has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }
            // The authority is the app's package name plus ".provider". An IOException at any step
            // returns null instead.
            fileUri = FileProvider
                    .getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

        } catch (IOException ex) {
            Logger.e(ex);
            return null;
        }
        return fileUri;
    }

    public static void removeFile(String path) {
        Flowable
                .fromCallable(() -> {
                    // The result of delete() is ignored, so a missing or locked file goes
                    // unnoticed.
                    new File(path).delete();
                    return Functions.emptyConsumer();
                })
                .compose(RxUtils::async)
                .subscribe();
    }

    /**
     * Save file. Please avoid this file checking on directory existence - it will do it
     * for the user.
     */
    public static void saveFile(String directoryPath,
                                String fileName,
                                byte[] data,
                                GoolliAction onSaved) {
        checkDirectory(directoryPath);
        File file = new File(directoryPath, fileName);
        // An existing file with the same name is overwritten. onSaved runs on the calling thread,
        // only after write and flush succeed.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data);
            outputStream.flush();
            if (onSaved != null) {
                onSaved.call();
            }
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
