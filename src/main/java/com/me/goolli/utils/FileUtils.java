package com.me.goolli.utils;

import a.b.d.f;
import a.b.e.b.a_2;
import a.b.f_2;
import a.b.j;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.a.b_2;

import com.me.goolli.utils.actions.GoolliAction;
import com.me.goolli.utils.rx.RxUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.x;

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
        f_2
                .a((Callable<f>) () -> {
                    try {
                        aa request = new aa.a_2().a(url).a().b();
                        ac response = new x().a(request).a();
                        // The whole response body is read into memory at once. Otherwise nothing
                        // is saved and onLoaded is never called.
                        if (response.d()) {
                            saveFile(directoryPath, fileName, response.h().bytes(), onLoaded);
                        }
                    } catch (IOException e) {
                        Logger.e(e);
                    }
                    return a_2.a();
                })
                .a((j<?, ?>) RxUtils::async)
                .g();
    }

    /**
     * Saves bitmap as JPEG to directoryPath and returns its content uri.
     */
    public static Uri generateFileByImage(Context context,
                                          String directoryPath,
                                          String fileName,
                                          Bitmap bitmap) {
        FileOutputStream outputStream;
        Uri fileUri = null;
        try {
            checkDirectory(directoryPath);
            File file = new File(directoryPath, fileName);
            outputStream = new FileOutputStream(file);
            // Always written as JPEG at quality 100, whatever extension fileName has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The authority is the app's package name plus ".provider". An IOException at any step
            // returns null instead.
            fileUri = b_2
                    .getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

        } catch (IOException ex) {
            Logger.e(ex);
            return null;
        }
        return fileUri;
    }

    public static void removeFile(String path) {
        f_2
                .a((Callable<f>) () -> {
                    // The result of delete() is ignored, so a missing or locked file goes
                    // unnoticed.
                    new File(path).delete();
                    return a_2.a();
                })
                .a((j<?, ?>) RxUtils::async)
                .g();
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
