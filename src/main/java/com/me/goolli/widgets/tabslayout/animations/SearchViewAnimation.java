/*
 * Collapses or expands a search view's text field by animating its width in pixels, fading the
 * field and the whole search view, and keeping the search icon's animation in step. The
 * interpolated width is turned into a progress factor from which both alphas are derived; the
 * field is disabled once progress leaves zero and is re-enabled and focused when it is back at the
 * start. play, playReverse and setCurrentPlayPercent drive this animator and the icon's animation
 * together.
 */
package com.me.goolli.widgets.tabslayout.animations;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.me.goolli.widgets.goollisearchview.GoolliSearchView;

public class SearchViewAnimation extends ValueAnimator implements TabBehaviorAnimation {

    private static final String DISTANCE_VALUE_HOLDER = "distance_value_holder";
    private static final long DURATION = 300;
    private GoolliSearchView mView;

    private int mXStartCoordinate;
    private int mXFinishCoordinate;
    private float mXMoveDelta;
    /**
     * Without builder alpha the whole view fades from 1 to 0.5 and the text field from 1 to 0.
     */
    private float mStartAlpha = 1;
    private float mAlphaDelta = -.5f;
    private float mEditTextStartAlpha = 1;
    private float mEditTextAlphaDelta = -1;

    private SearchViewAnimation(Builder builder) {
        mView = builder.mView;
        mXStartCoordinate = builder.mXStartCoordinate;
        mXFinishCoordinate = builder.mXFinishCoordinate;
        mXMoveDelta = mXFinishCoordinate - mXStartCoordinate;

        // alpha() sets both values at once, so this only checks whether it was called; otherwise
        // the defaults above stay.
        if (builder.mStartAlpha != null && builder.mFinishAlpha != null) {
            mStartAlpha = builder.mStartAlpha;
            mAlphaDelta = builder.mFinishAlpha - mStartAlpha;
        }

        setupAnimation();
    }

    private void setupAnimation() {
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt(DISTANCE_VALUE_HOLDER, mXStartCoordinate, mXFinishCoordinate);
        pvhLeft.setEvaluator(new IntEvaluator());
        setValues(pvhLeft);
        setDuration(DURATION);

        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();

                // The animated value is the field's width; its layout params are replaced on every
                // frame, keeping the current height.
                mView.getSearchEditText().setLayoutParams(
                        new LinearLayout.LayoutParams(animatedValue, mView.getSearchEditText().getHeight()));

                // E.g. width going from 600 to 0 at value 300 gives (300-600)/-600 = 0.5: field
                // alpha 0.5 and, with the defaults, view alpha 0.75.
                float factor = (animatedValue - mXStartCoordinate) / mXMoveDelta;
                mView.getSearchEditText().setAlpha(mEditTextStartAlpha + mEditTextAlphaDelta * factor);
                mView.setAlpha(mStartAlpha + mAlphaDelta * factor);

                // Any progress away from the start locks input; only at factor 0, the starting
                // width, is the field usable and focused.
                if (factor > 0) {
                    mView.setEditTextEnabled(false);
                }
                else {
                    mView.setEditTextEnabled(true);
                    mView.focusSearchInput();
                }
            }
        });
    }

    @Override
    public void play() {
        start();
        mView.getSearchIcon().start();
    }

    @Override
    public void playReverse() {
        reverse();
        mView.getSearchIcon().reverse();
    }

    @Override
    public void setCurrentPlayPercent(float percent) {
        // The icon is seeked by the same fraction so both animations stay aligned.
        mView.getSearchIcon().setCurrentPlayPercent(percent);
        super.setCurrentPlayTime((long) (DURATION * percent));
    }

    public static class Builder {
        private int mXStartCoordinate;
        private int mXFinishCoordinate;

        private final GoolliSearchView mView;
        private Float mStartAlpha;
        private Float mFinishAlpha;

        public Builder(GoolliSearchView view) {
            mView = view;
        }

        public Builder alpha(float startAlpha, float finishAlpha) {
            mStartAlpha = startAlpha;
            mFinishAlpha = finishAlpha;
            return this;
        }

        public SearchViewAnimation build() {
            return new SearchViewAnimation(this);
        }

        public Builder moveX(int xStartCoordinate, int xFinishCoordinate) {
            mXStartCoordinate = xStartCoordinate;
            mXFinishCoordinate = xFinishCoordinate;
            return this;
        }

    }
}
