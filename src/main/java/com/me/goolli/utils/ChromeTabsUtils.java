package com.me.goolli.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.a.a_2;

import com.me.goolli.R;

public final class ChromeTabsUtils {

    /**
     * The toolbar color resource is resolved against this context. The url string is parsed
     * without any validation.
     */
    public static void openChromeTab(Context context, String url) {
        android.support.c.a_2.a_3 builder = new android.support.c.a_2.a_3();
        android.support.c.a_2 intent = builder.a(a_2.c(context, R.color.black_000000))
                .a();
        intent.a(context, Uri.parse(url));
    }
}
