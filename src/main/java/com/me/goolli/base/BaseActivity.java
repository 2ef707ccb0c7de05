package com.me.goolli.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.r;
import android.support.v7.app.d;
import android.support.v7.app.f;

import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.LocaleHelper;

import java.util.Locale;

public class BaseActivity extends d {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language before the activity uses it for
        // resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase,
                LocaleHelper.getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.a(true);

        // Direction follows the language LocaleHelper returns, not the device locale.
        Locale currentLocale = new Locale(LocaleHelper.getLanguage(this));

        // Layout direction: 1 is right-to-left, 0 is left-to-right
        if (AndroidUtils.isRTL(currentLocale)) {
            r.b(findViewById(android.R.id.content), 1);
        } else {
            r.b(findViewById(android.R.id.content), 0);
        }
    }
}
