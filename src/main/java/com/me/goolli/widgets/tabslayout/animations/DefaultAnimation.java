/*
 * Animates one view between two states over 300 ms, moving it on X and Y while scaling it
 * uniformly and changing its alpha. Only X is interpolated by the animator; each update turns the
 * current X into a progress factor and derives Y, scale and alpha from it, which keeps all
 * properties in step. The Builder gathers the values, the constructor turns them into
 * start-plus-delta pairs, and the TabBehaviorAnimation methods start, reverse or seek the
 * animator.
 */
package com.me.goolli.widgets.tabslayout.animations;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class DefaultAnimation extends ValueAnimator implements TabBehaviorAnimation {

    private static final String DISTANCE_VALUE_HOLDER = "distance_value_holder";
    private static final long DURATION = 300;
    /**
     * Protected so subclasses can reach the animated view from their own listeners.
     */
    protected View mView;

    private int mXStartCoordinate;
    private int mXFinishCoordinate;
    private float mXMoveDelta;
    private int mYStartCoordinate;
    private float mYMoveDelta;
    private float mStartScale;
    private float mScaleDelta;
    private float mStartAlpha;
    private float mAlphaDelta;

    protected DefaultAnimation(Builder builder) {
        mView = builder.mView;
        mXStartCoordinate = builder.mXStartCoordinate;
        mXFinishCoordinate = builder.mXFinishCoordinate;
        // The deltas let the update listener compute each property as start + delta * factor.
        mXMoveDelta = mXFinishCoordinate - mXStartCoordinate;
        mYStartCoordinate = builder.mYStartCoordinate;
        mYMoveDelta = builder.mYFinishCoordinate - mYStartCoordinate;
        mStartScale = builder.mStartScale;
        mScaleDelta = builder.mFinishScale - mStartScale;
        mStartAlpha = builder.mStartAlpha;
        mAlphaDelta = builder.mFinishAlpha - mStartAlpha;
        // Called last, after every field is set, because the listener reads them; a subclass
        // override of setupAnimation also runs from here.
        setupAnimation();
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void playReverse() {
        reverse();
    }

    @Override
    public void setCurrentPlayPercent(float percent) {
        // Maps a fraction onto the fixed 300 ms length, e.g. 0.5 seeks to 150 ms.
        super.setCurrentPlayTime((long) (DURATION * percent));
    }

    protected void setupAnimation() {
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt(DISTANCE_VALUE_HOLDER, mXStartCoordinate, mXFinishCoordinate);
        pvhLeft.setEvaluator(new IntEvaluator());
        setValues(pvhLeft);
        setDuration(DURATION);

        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // Progress along X, e.g. moving 100 to 300 with value 200 gives (200-100)/200 =
                // 0.5, so a scale going from 1 to 0.5 becomes 0.75; moveX needs two distinct
                // coordinates for this factor to be defined.
                float factor = (animatedValue - mXStartCoordinate) / mXMoveDelta;
                mView.setX(animatedValue);
                mView.setY(mYStartCoordinate + mYMoveDelta * factor);
                mView.setScaleX(mStartScale + mScaleDelta * factor);
                mView.setScaleY(mStartScale + mScaleDelta * factor);
                mView.setAlpha(mStartAlpha + mAlphaDelta * factor);
            }
        });
    }

    public static class Builder {
        private int mXStartCoordinate;
        private int mXFinishCoordinate;

        private final View mView;

        private int mYStartCoordinate;
        private int mYFinishCoordinate;

        private float mStartScale;
        private float mFinishScale;

        /**
         * Boxed, so alpha() must be called before build(): the constructor unboxes this field.
         */
        private Float mStartAlpha;
        private float mFinishAlpha;

        public Builder(View view) {
            mView = view;
        }

        public Builder alpha(float startAlpha, float finishAlpha) {
            mStartAlpha = startAlpha;
            mFinishAlpha = finishAlpha;
            return this;
        }

        public DefaultAnimation build() {
            return new DefaultAnimation(this);
        }

        public Builder moveX(int xStartCoordinate, int xFinishCoordinate) {
            mXStartCoordinate = xStartCoordinate;
            mXFinishCoordinate = xFinishCoordinate;
            return this;
        }

        public Builder moveY(int yStartCoordinate, int yFinishCoordinate) {
            mYStartCoordinate = yStartCoordinate;
            mYFinishCoordinate = yFinishCoordinate;
            return this;
        }

        public Builder scale(float startScale, float finishScale) {
            mStartScale = startScale;
            mFinishScale = finishScale;
            return this;
        }

    }
}
