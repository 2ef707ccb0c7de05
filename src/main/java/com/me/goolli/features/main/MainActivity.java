/*
 * Hosts the app's three main screens (search, messages, profile) in one ViewPager, with a tab
 * strip and a circle indicator both attached to that same pager. Each static starter builds an
 * intent that replaces the whole task. Two of them can also carry a starting page index or a
 * review category ordinal, which setupViewPager reads back to choose the first page and the
 * category passed to the adapter. Whenever the activity resumes, it downloads the user's avatar
 * file again if the cached copy is missing or not marked as downloaded. Touches outside edit texts
 * and page changes both hide the soft keyboard.
 */
package com.me.goolli.features.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.me.goolli.R;
import com.me.goolli.base.BaseActivity;
import com.me.goolli.models.ReviewCategories;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.FileUtils;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.utils.share.SharableImagesGenerator;
import com.me.goolli.widgets.CircleIndicator;
import com.me.goolli.widgets.tabslayout.TabsLayout;

import java.io.File;

public class MainActivity extends BaseActivity {
    /**
     * These values double as adapter positions. ScreensFragmentAdapter switches on them, so they
     * must stay 0 to 2 to match its three pages.
     */
    public static final int PAGE_SEARCH = 0;
    public static final int PAGE_MESSAGES = 1;
    public static final int PAGE_PROFILE = 2;

    private static final String EXTRA_PAGE = "extra_page";
    private static final String EXTRA_MESSAGES_CATEGORY = "extra_messages_category";

    @BindView(R.id.vpScreens)
    ViewPager mViewPager;
    @BindView(R.id.ciScreens)
    CircleIndicator mCircleIndicator;
    @BindView(R.id.tlScreens)
    TabsLayout mTabsLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK puts this activity in place of everything in the task,
        // so Back does not return to the screen that called it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startWithMessagesCategory(Context context, ReviewCategories reviewCategory) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only the ordinal is stored. setupViewPager decodes it by indexing values(), so both
        // sides rely on the same enum order.
        intent.putExtra(EXTRA_MESSAGES_CATEGORY, reviewCategory.ordinal());
        context.startActivity(intent);
    }

    /**
     * startingPage is meant to be one of the PAGE_ constants. ViewPager clamps an out-of-range
     * index into 0 to 2 when it sets the current item.
     */
    public static void startWithPage(Context context, int startingPage) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_PAGE, startingPage);
        context.startActivity(intent);
    }

    /**
     * Gives the same task-clearing intent as start, for callers that launch it themselves.
     */
    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // Binding has to come before setupViewPager, because the pager and both indicators are
        // null until bind fills them.
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes through the keyboard helper first and is then dispatched as usual, so
        // this never consumes an event by itself.
        AndroidUtils.hideKeyboardOnNonEditTextClick(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Removes the anonymous page listener added in setupViewPager, which holds a reference to
        // this activity.
        mViewPager.clearOnPageChangeListeners();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so a download skipped earlier for lack of a
        // URL or permission is tried again when the screen returns.
        checkUserAvatarCache();
    }

    private void setupViewPager() {
        // Without the extra, the category defaults to MY_MESSAGES. An ordinal outside the enum's
        // range throws ArrayIndexOutOfBoundsException here.
        final ReviewCategories category = ReviewCategories.values()[getIntent().getIntExtra(EXTRA_MESSAGES_CATEGORY, ReviewCategories.MY_MESSAGES.ordinal())];
        mViewPager.setAdapter(new ScreensFragmentAdapter(getSupportFragmentManager(), category));
        // The default page is PAGE_MESSAGES (1), so a plain start opens on the middle screen.
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE, PAGE_MESSAGES), false);
        // A limit of 2 with three pages keeps every fragment alive from any position. For example,
        // while on page 0, pages 1 and 2 stay created.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                // The keyboard is hidden after every page switch, whether by swipe or by tab.
                AndroidUtils.hideSoftKeyboard(MainActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both indicators are attached after the adapter is set, so they read the page count of 3.
        mTabsLayout.setViewPager(mViewPager);
        mCircleIndicator.setViewPager(mViewPager);
    }

    private void checkUserAvatarCache() {
        File avatar = new File(PrefsUtils.getUserAvatarFilePath());

        // Download the avatar again when the cached file is missing or the download never finished
        if (!avatar.exists() || !PrefsUtils.isUserAvatarDownloaded(this)) {
            String avatarUrl = PrefsUtils.getPreviewUserAvatarUrl(this);

            // With no stored URL there is nothing to fetch, and the downloaded flag stays as it
            // is.
            if (TextUtils.isEmpty(avatarUrl)) return;
            // Without write permission the download is skipped silently; no permission is
            // requested here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                return;

            // The flag is set only from the completion callback, so until that runs, each resume
            // starts the download again.
            FileUtils.downloadAndSaveFile(avatarUrl, SharableImagesGenerator.SHARABLE_DIRECTORY_PATH, PrefsUtils.USER_AVATAR_FILE_NAME,
                    () -> PrefsUtils.setUserAvatarDownloaded(this, true));
        }
    }

}
