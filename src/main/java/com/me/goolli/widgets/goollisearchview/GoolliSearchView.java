/*
 * Builds a horizontal bar holding an animated search icon of a caller-given size, followed by a
 * single-line text field on a transparent background. Each text change is posted on the default
 * EventBus as a SearchQueryChangedEvent carrying the whole current text, so listeners need not
 * read the field. The icon and the field are exposed so a containing layout can attach click
 * handling and control input.
 */
package com.me.goolli.widgets.goollisearchview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.me.goolli.R;
import com.me.goolli.utils.AndroidUtils;
import com.me.goolli.utils.TextWatcherImpl;
import com.me.goolli.widgets.animatedview.AnimatedView;
import com.me.goolli.widgets.animatedview.indicators.SearchIcon;
import com.me.goolli.widgets.goollisearchview.events.SearchQueryChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class GoolliSearchView extends LinearLayout {
    private static final float HORIZONTAL_PADDING_DP = 4f;

    private AppCompatEditText mSearchEditText;
    private AnimatedView mSearchIcon;

    public GoolliSearchView(Context context, int width, int height) {
        super(context);
        init(width, height);
    }

    /**
     * Called once from the constructor; width and height size the icon, and height also sets the
     * field's height.
     */
    private void init(int width, int height) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBaselineAligned(true);

        mSearchIcon = new AnimatedView(getContext());
        mSearchIcon.setIndicator(new SearchIcon(getContext()));

        // The cast rounds down to whole pixels; the same padding is used on the left and right
        // inside the field.
        int horizontalPadding = (int) (AndroidUtils.convertDpToPixel(HORIZONTAL_PADDING_DP, getContext()));

        mSearchEditText = new AppCompatEditText(getContext());
        mSearchEditText.setTextColor(Color.WHITE);
        mSearchEditText.setHint(R.string.search_screen_search);
        mSearchEditText.setGravity(Gravity.CENTER_VERTICAL);
        mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        mSearchEditText.setLines(1);
        mSearchEditText.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mSearchEditText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the full text after every change, including an empty string once the field
                // is cleared.
                EventBus.getDefault().post(new SearchQueryChangedEvent(s.toString()));
            }
        });

        addView(mSearchIcon, width, height);
        addView(mSearchEditText, 0, height);
    }

    /**
     * Focus is moved to the field before the keyboard is requested, so the keyboard opens for this
     * field.
     */
    public void focusSearchInput() {
        mSearchEditText.requestFocus();
        AndroidUtils.showSoftKeyboard(getContext());
    }

    public AppCompatEditText getSearchEditText() {
        return mSearchEditText;
    }

    public AnimatedView getSearchIcon() {
        return mSearchIcon;
    }

    /**
     * Disabling the field blocks typing but leaves the icon and its click handling untouched.
     */
    public void setEditTextEnabled(boolean enabled){
        mSearchEditText.setEnabled(enabled);
    }
}
