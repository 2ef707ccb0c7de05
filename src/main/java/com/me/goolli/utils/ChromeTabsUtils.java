package com.me.goolli.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.me.goolli.R;

public final class ChromeTabsUtils {

    /**
     * The toolbar color resource is resolved against this context. The url string is parsed
     * without any validation.
     */
    public static void openChromeTab(Context context, String url) {
        android.support.customtabs.CustomTabsIntent.Builder builder = new android.support.customtabs.CustomTabsIntent.Builder();
        android.support.customtabs.CustomTabsIntent intent = builder.setToolbarColor(ContextCompat.getColor(context, R.color.black_000000))
                .build();
        intent.launchUrl(context, Uri.parse(url));
    }
}
