package com.me.goolli.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.goolli.R;
import com.me.goolli.utils.TextWatcherImpl;

/**
 * {@link GoolliTextInputLayout} optionally displays a clear button inside its child and/or an error message below it.
 *
 * <p>There should only be a single {@link EditText} child of this layout. See {@link #setEditText(EditText)} for
 * more information.</p>
 */
public class GoolliTextInputLayout extends LinearLayout {

    /**
     * Value of LOG_TAG for logging
     */
    private static final String LOG_TAG = GoolliTextInputLayout.class.getName();

    /**
     * Duration of the animation which is played when error is hidden
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Button for clearing text
     */
    private Button mClearButton;

    /**
     * background resource id
     */
    private int mBackgroundResId;

    /**
     * View that displays the error text
     */
    private TextView mErrorView;

    /**
     * Text watcher for {@link #mClearButton} visibility
     */
    private TextWatcherImpl mTextWatcher;

    private CharSequence mError;

    private Typeface mTypeface;

    /**
     * Editable widget
     */
    private EditText mEditText;

    /**
     * Default error background resource
     */
    private int mDefaultErrorBackground;

    /**
     * Enables clear button when user types
     */
    private boolean mClearButtonEnabled;

    /**
     * Value of error text appearance
     */
    private int mErrorTextAppearance;

    /**
     * Shows, whether errors are enabled or not
     */
    private boolean mErrorEnabled;

    /**
     * Shows, whether error is shown or not
     */
    private boolean mErrorShown;

    /**
     * This is frame needed for positioning clear button.
     */
    private final FrameLayout mInputFrame;

    /**
     * Shows, whether the animation of appearance is shown
     */
    private boolean mPlayFadeInAnimation;

    /**
     * Creates a new instance of the {@link GoolliTextInputLayout} with the given context.
     *
     * @param context the Context
     */
    public GoolliTextInputLayout(Context context) {
        this(context, null);
    }

    /**
     * Creates a new instance of the {@link GoolliTextInputLayout} with the given context and the given attribute set.
     *
     * @param context the Context
     * @param attrs the AttributeSet
     */
    public GoolliTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance of the {@link GoolliTextInputLayout} with the given context, atribute set and
     * defStyleAttr.
     *
     * @param context the Context
     * @param attrs the AttributeSet
     * @param defStyleAttr The default style attribute (not used)
     */
    public GoolliTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mBackgroundResId = R.drawable.bg_edit_text;
        mDefaultErrorBackground = R.drawable.bg_edit_text_error;
        mTextWatcher = new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button shows only while the field is focused and non-empty, which matches
                // the focus listener below.
                if (s.length() > 0 && mEditText.isFocused()) {
                    showClearButton();
                } else {
                    hideClearButton();
                }
            }
        };

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoolliTextInputLayout);
        // The clear button is on by default, and the normal background defaults to bg_edit_text.
        mClearButtonEnabled = typedArray.getBoolean(R.styleable.GoolliTextInputLayout_gtil_clearButtonEnabled, true);
        mBackgroundResId = typedArray.getResourceId(R.styleable.GoolliTextInputLayout_gtil_editTextBackground, R.drawable.bg_edit_text);
        typedArray.recycle();


        setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
        // This layout takes its drawable state from its children. Together with the frame doing
        // the same, the EditText's focus reaches this layout.
        setAddStatesFromChildren(true);

        // Add animation for showing/hiding error
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.APPEARING);
        transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, ObjectAnimator.ofFloat(mErrorView, "alpha", 0f, 1f));
        setLayoutTransition(transition);

        mInputFrame = new FrameLayout(context);
        mInputFrame.setAddStatesFromChildren(true);
        // The frame is added first, so it stays above anything added later, such as the error
        // view.
        addView(mInputFrame);
    }

    /**
     * This method hides clear button.
     */
    private void hideClearButton() {
        mClearButton.setVisibility(GONE);
    }

    private void setEditText(EditText editText) {
        // Only one EditText is allowed. Any second EditText passed to addView ends here and
        // throws.
        if (mEditText != null) {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }

        if (!(editText instanceof TextInputEditText)) {
            Log.i(LOG_TAG, "EditText added is not a TextInputEditText. Please switch to using that class instead.");
        }

        mEditText = editText;

        // Left, top and bottom share one padding value. The right side gets its own value to leave
        // room for the clear button at the end.
        int padding = getResources().getDimensionPixelSize(R.dimen.goolli_edit_text_padding);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.goolli_edit_text_right_padding);
        mEditText.setPadding(padding, padding, paddingRight, padding);
        // This overrides whatever background the EditText had. updateEditTextBackground later
        // switches between this resource and the error one.
        mEditText.setBackgroundResource(mBackgroundResId);

        // Fall back to plain text input if no input type is set
        if (mEditText.getInputType() == InputType.TYPE_NULL) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Add clear button
        if (mClearButtonEnabled) {
            mEditText.addTextChangedListener(mTextWatcher);
            // This replaces any focus listener set on the EditText before it was added here.
            // Losing focus always hides the clear button.
            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && mEditText.getText().length() != 0) {
                        showClearButton();
                    } else {
                        hideClearButton();
                    }
                }
            });
        }
        // This must come after mEditText is assigned, because updateClearButton returns early
        // while it is null.
        updateClearButton();
    }

    /**
     * Set the error to display. If the {@link #setErrorEnabled(boolean) error functionality} is not enabled and the
     * error is non-empty, the error functionality is enabled automatically; an empty error is dropped.
     *
     * @param error Error text or null if to hide the error
     * @param animate Whther or not to animate the error.
     */
    private void setError(final CharSequence error, boolean animate) {
        mError = error;

        // With errors disabled, an empty error is still stored in mError, but nothing is shown,
        // and getError keeps returning null.
        if (!mErrorEnabled) {
            if (TextUtils.isEmpty(error)) {
                // If error isn't enabled, and the error is empty, just return
                return;
            }
            // Else, we'll assume that they want to enable the error functionality
            setErrorEnabled(true);
        }

        // A null or empty error counts as hiding the error.
        mErrorShown = !TextUtils.isEmpty(error);

        // Set the text and adjust visibility
        mErrorView.animate().cancel();
        if (mErrorShown) {
            mErrorView.setText(error);
            mErrorView.setVisibility(View.VISIBLE);

            if (animate) {
                mErrorView.getAlpha();
                mErrorView.setVisibility(View.VISIBLE);
                mPlayFadeInAnimation = true;
            } else {
                // Without animation, full alpha is restored, because an earlier fade-out may have
                // left the view at alpha 0.
                mErrorView.setAlpha(1f);
            }
        } else {
            // A hide only happens if the error is currently visible. The animated path fades out,
            // then clears the text and ends GONE, so the old message stays readable during the
            // fade and its space is released. The immediate path ends INVISIBLE and keeps the
            // space.
            if (mErrorView.getVisibility() == VISIBLE) {
                if (animate) {
                    mErrorView.animate()
                            .alpha(0f)
                            .setDuration(ANIMATION_DURATION)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    mErrorView.setText(error);
                                    mErrorView.setVisibility(GONE);
                                }
                            }).start();
                } else {
                    mErrorView.setText(error);
                    mErrorView.setVisibility(INVISIBLE);
                }
            }
        }

        // Update the EditText's background
        updateEditTextBackground();
    }

    /**
     * This method shows clear button.
     */
    private void showClearButton() {
        mClearButton.setVisibility(VISIBLE);
    }

    /**
     * This method creates clear button. Notes that it does nothing, if it is called when mClearButton isn't null
     * as creation should be done only when object is initializated first time
     */
    private void updateClearButton() {
        if (mEditText == null) {
            return;
        }

        // The button is created once. Later calls do nothing while it exists.
        if (mClearButtonEnabled && mClearButton == null) {
            mClearButton = new Button(getContext());
            mClearButton.setBackgroundResource(R.drawable.ic_close_circle);
            mClearButton.setGravity(Gravity.CENTER_VERTICAL);
            mClearButton.setVisibility(GONE);
            mClearButton.setOnClickListener(view -> {
                // Setting empty text also fires the watcher, which hides the button. The error is
                // cleared along with the text.
                mEditText.setText("");
                setError(null);
            });

            int sizeDimen = getResources().getDimensionPixelSize(R.dimen.goolli_edit_text_clear_button_size);
            int rightMarginDimen = getResources().getDimensionPixelSize(R.dimen.goolli_edit_text_clear_button_margin_right);

            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    sizeDimen,
                    sizeDimen);
            // The button is pinned to the end edge and centered vertically, with a fixed right
            // margin.
            lp.gravity = Gravity.END | Gravity.CENTER;
            lp.setMargins(0, 0, rightMarginDimen, 0);
            mInputFrame.addView(mClearButton, lp);
        }
    }

    /**
     * This method changes background of edit text depending on the it's state
     */
    private void updateEditTextBackground() {
        if (mEditText == null) {
            return;
        }

        // The background is only swapped when the EditText still has one.
        if (mEditText.getBackground() == null) {
            return;
        }

        // Set the EditText background to error drawable, if error is shown
        mEditText.setBackgroundResource((mErrorShown && mErrorView != null)
                ? mDefaultErrorBackground : mBackgroundResId);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // Make sure the EditText is vertically center aligned within the FrameLayout
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
            // Only the vertical bits of the child's gravity are replaced. For example, START|TOP
            // becomes START|CENTER_VERTICAL, and the horizontal part is kept.
            lp.gravity = (lp.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL;
            // The EditText goes into the frame rather than this layout, so the clear button can
            // sit on top of it. The frame then takes the child's params so it is sized the way the
            // child would have been.
            mInputFrame.addView(child, lp);
            mInputFrame.setLayoutParams(params);

            // Register the EditText as the edited child
            setEditText((EditText) child);
        } else {
            // Carry on adding the View...
            super.addView(child, index, params);
        }
    }

    /**
     * Returns the error message that was set to be displayed with
     * {@link #setError(CharSequence)}, or <code>null</code> if no error was set
     * or if error displaying is not enabled.
     *
     * @see #setError(CharSequence)
     */
    public CharSequence getError() {
        // While errors are disabled, this returns null even if a message was stored.
        return mErrorEnabled ? mError : null;
    }

    /**
     * This method returns typeface of the layout
     */
    public Typeface getTypeface() {
        return mTypeface;
    }

    /**
     * Returns whether or not the error functionality is enabled.
     */
    public boolean isErrorEnabled() {
        return mErrorEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds back the text watcher that a detach dropped; removed first, so it is never there twice.
        if (mEditText != null && mClearButtonEnabled) {
            mEditText.removeTextChangedListener(mTextWatcher);
            mEditText.addTextChangedListener(mTextWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The text watcher added in setEditText is dropped on detach.
        if (mEditText != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Set the error to display under the TextInputLayout child. If the
     * {@link #setErrorEnabled(boolean) error functionality} is not enabled and the given
     * {@code error} is non-empty then the error functionality will be automatically enabled.
     *
     * @param error Error message to display, or null to clear
     */
    public void setError(CharSequence error) {
        // Animation also requires this layout to be enabled and the text to differ from what the
        // error view already shows. Setting the same message again is applied without animation.
        // If no error view exists yet, the text check passes.
        setError(error, ViewCompat.isLaidOut(this) && isEnabled()
                && (mErrorView == null || !TextUtils.equals(mErrorView.getText(), error)));
    }

    /**
     * Sets whether the error functionality is enabled or not. Enabling creates the error view, disabling removes it.
     *
     * @param enabled {@code true} if errors should be displayed
     */
    public void setErrorEnabled(boolean enabled) {
        // Nothing happens when the state is unchanged, so enabling twice never creates a second
        // error view.
        if (mErrorEnabled != enabled) {
            if (mErrorView != null) {
                mErrorView.animate().cancel();
            }
            if (enabled) {
                mErrorView = new AppCompatTextView(getContext());
                mErrorView.setId(R.id.textinput_error);
                if (mTypeface != null) {
                    mErrorView.setTypeface(mTypeface);
                }
                // A custom text appearance takes precedence. Otherwise the caption style is used
                // with a fixed red color.
                if (mErrorTextAppearance != 0) {
                    TextViewCompat.setTextAppearance(mErrorView, mErrorTextAppearance);
                } else {
                    TextViewCompat.setTextAppearance(mErrorView, R.style.TextAppearance_AppCompat_Caption);
                    mErrorView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_fd2828));
                }
                mErrorView.setVisibility(INVISIBLE);
                ViewCompat.setAccessibilityLiveRegion(mErrorView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);

                // The error view is not an EditText, so it is added to this layout after the frame
                // and appears below the input.
                addView(mErrorView);
            } else {
                // mErrorShown is reset before updating, so the normal background comes back when
                // errors are turned off.
                mErrorShown = false;
                updateEditTextBackground();

                removeView(mErrorView);
                mErrorView = null;
            }
            mErrorEnabled = enabled;

        }
    }

    /**
     * Set typeface to the layout. Appllies it also to the error view.
     *
     * @param typeface Typeface which should be applied.
     */
    public void setTypeface(Typeface typeface) {
        // The typeface is applied only on a real change. Null to null or an equal typeface is
        // skipped, while non-null to null does apply null.
        if ((mTypeface != null && !mTypeface.equals(typeface)) || (mTypeface == null && typeface != null)) {
            mTypeface = typeface;
            if (mErrorView != null) {
                mErrorView.setTypeface(typeface);
            }
        }
    }

}
