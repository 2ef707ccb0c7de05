/*
 * Hosts the settings screen as the view side of a presenter pair. onCreate inflates the layout,
 * binds views with ButterKnife, sets up the toolbar and then builds a SettingsPresenter that
 * decides whether the Vk button shows. The toolbar home arrow and the five social-media buttons
 * are forwarded to the presenter. The presenter answers through the SettingsView methods to close
 * the screen, toggle the button or open a page in a Chrome tab.
 */
package com.me.goolli.features.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.utils.ChromeTabsUtils;
import com.me.goolli.utils.LocaleHelper;

public class SettingsActivity extends BaseActivity implements SettingsView {

    private SettingsPresenter mPresenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.btnVk)
    View mVKButton;

    public static Intent makeIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * Needs mToolbar to be bound already. When getSupportActionBar returns null, no title or up
     * arrow is set.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.settings_screen_title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_settings);
        // Binding must follow setContentView so the views exist, and must come before setupToolbar
        // and dispatchCreate, which use mToolbar and mVKButton.
        ButterKnife.bind(this);
        setupToolbar();
        mPresenter = new SettingsPresenter(this);
        // The current language decides the Vk button's visibility before the user can interact
        // with the screen.
        mPresenter.dispatchCreate(LocaleHelper.getLanguage(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is routed to the presenter. The return value still comes from the
        // superclass, so other items keep their default handling.
        if (item.getItemId() == android.R.id.home) {
            mPresenter.handleHomeButtonClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param view It can be only from {@link R.id#btnVk}, {@link R.id#btnFacebook},
     * {@link R.id#btnInstagram}, {@link R.id#btnTwitter}, {@link R.id#btnMedium} buttons.
     */
    @OnClick({ R.id.btnVk, R.id.btnFacebook, R.id.btnInstagram, R.id.btnTwitter, R.id.btnMedium })
    public void onSocialMediaClick(View view) {
        // Each bound id has a case. Any other id matches nothing and does nothing.
        switch (view.getId()) {
            case R.id.btnVk:
                mPresenter.handleOnVkClick();
                break;
            case R.id.btnFacebook:
                mPresenter.handleOnFacebookClick();
                break;
            case R.id.btnInstagram:
                mPresenter.handleOnInstagramClick();
                break;
            case R.id.btnTwitter:
                mPresenter.handleOnTwitterClick();
                break;
            case R.id.btnMedium:
                mPresenter.handleOnMediumClick();
                break;
        }
    }

    @Override
    public void openChromePageScreen(String url) {
        ChromeTabsUtils.openChromeTab(this, url);
    }

    @Override
    public void showVkButton(boolean isShown) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        mVKButton.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
}
