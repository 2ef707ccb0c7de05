/*
 * Lets the user pick the app language from a list, then moves on to a screen chosen by how the
 * picker was opened. Callers build the launch intent with makeWelcomeIntent or makeSettingsIntent,
 * which store a start type in the extras. onCreate reads that value into mStartType and fills the
 * list with a LanguageAdapter that reports taps back to this activity. A tap sets the locale
 * through LocaleHelper, then opens the welcome screen or the main screen's profile page.
 */
package com.me.goolli.features.welcome.languagepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.features.main.MainActivity;
import com.me.goolli.features.welcome.WelcomeActivity;
import com.me.goolli.models.Languages;
import com.me.goolli.utils.LocaleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LanguagePickerActivity extends BaseActivity
        implements LanguageAdapter.OnLanguageClickListener {
    private static final String EXTRA_INTENT_TYPE = "extra_intent_type";
    @BindView(R.id.rvLanguages)
    RecyclerView mLanguages;
    @StartTypes
    private int mStartType;

    public static Intent makeSettingsIntent(Context context) {
        Intent intent = new Intent(context, LanguagePickerActivity.class);
        intent.putExtra(EXTRA_INTENT_TYPE, StartTypes.FROM_SETTINGS_SCREEN);
        return intent;
    }

    public static Intent makeWelcomeIntent(Context context) {
        Intent intent = new Intent(context, LanguagePickerActivity.class);
        intent.putExtra(EXTRA_INTENT_TYPE, StartTypes.FROM_WELCOME_SCREEN);
        return intent;
    }

    private void setupRecyclerView() {
        mLanguages.setLayoutManager(new LinearLayoutManager(this));
        mLanguages.setAdapter(new LanguageAdapter(this));
    }

    @OnClick(R.id.btnClose)
    public void onCloseClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_language_picker);
        ButterKnife.bind(this);
        // An intent without the extra gives -1, which matches neither start type. A language tap
        // then only changes the locale and opens no screen.
        mStartType = getIntent().getIntExtra(EXTRA_INTENT_TYPE, -1);
        setupRecyclerView();
    }

    @Override
    public void onLanguageClick(Languages language) {
        LocaleHelper.setLocale(this, language.getIso6391());
        if (mStartType == StartTypes.FROM_WELCOME_SCREEN) {
            startActivity(WelcomeActivity.makeIntent(this));
        } else if (mStartType == StartTypes.FROM_SETTINGS_SCREEN) {
            MainActivity.startWithPage(this, MainActivity.PAGE_PROFILE);
        }
    }

    /**
     * Source-only annotation that limits mStartType, and the extra written by the intent
     * factories, to these two ints.
     */
    @IntDef({
            StartTypes.FROM_WELCOME_SCREEN,
            StartTypes.FROM_SETTINGS_SCREEN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartTypes {
        int FROM_WELCOME_SCREEN = 0;
        int FROM_SETTINGS_SCREEN = 1;
    }
}
