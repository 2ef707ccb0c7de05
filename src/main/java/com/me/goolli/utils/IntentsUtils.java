package com.me.goolli.utils;

import android.content.Intent;

/**
 * Builders of the intents the app starts for other apps.
 */
public final class IntentsUtils {

    private static final String MIME_TYPE_IMAGE_ANY = "image/*";

    private IntentsUtils() {
    }

    /**
     * A chooser over the apps that can pick one image; the picked image comes back as the
     * result's data uri.
     */
    public static Intent buildGalleryChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(MIME_TYPE_IMAGE_ANY);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(intent, null);
    }
}
