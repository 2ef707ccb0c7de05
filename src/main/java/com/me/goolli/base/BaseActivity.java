/*
 * Base activity that wraps its context with the saved language before attaching and enables vector
 * drawables from resources. It then sets the content root's layout direction to RTL or LTR
 * according to that language.
 */
package com.me.goolli.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.LocaleHelper;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // `attachBaseContext` runs before `onCreate`, so the locale must be applied here for
        // resources loaded later to use it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase,
                LocaleHelper.getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Locale currentLocale = new Locale(LocaleHelper.getLanguage(this));

        // The direction is set on the content root, so views added under it inherit it unless they
        // set their own.
        if (AndroidUtils.isRTL(currentLocale)) {
            ViewCompat.setLayoutDirection(findViewById(android.R.id.content), ViewCompat.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(findViewById(android.R.id.content), ViewCompat.LAYOUT_DIRECTION_LTR);
        }
    }
}
