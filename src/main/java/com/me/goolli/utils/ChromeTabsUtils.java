/*
 * Opens a URL in a Custom Tab whose toolbar takes the black_000000 colour resource.
 */
package com.me.goolli.utils;

import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.me.goolli.R;

public final class ChromeTabsUtils {

    public static void openChromeTab(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent intent = builder.setToolbarColor(ContextCompat.getColor(context, R.color.black_000000))
                .build();
        // The same context serves both for the colour lookup and for starting the tab.
        intent.launchUrl(context, Uri.parse(url));
    }
}
