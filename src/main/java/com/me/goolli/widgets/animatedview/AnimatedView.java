package com.me.goolli.widgets.animatedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view that draws one {@link Indicator} inside its padding and hands its animation calls on to
 * it. Nothing is played until start, reverse or setCurrentPlayPercent is called.
 */
public class AnimatedView extends View {

    private Indicator mIndicator;

    public AnimatedView(Context context) {
        super(context);
    }

    public void reverse() {
        if (mIndicator != null) {
            mIndicator.reverse();
        }
    }

    public void setCurrentPlayPercent(float percent) {
        if (mIndicator != null) {
            mIndicator.setCurrentPlayPercent(percent);
        }
    }

    public void setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            mIndicator.setCallback(null);
        }
        mIndicator = indicator;
        if (mIndicator != null) {
            // The callback lets the indicator's invalidateSelf redraw this view.
            mIndicator.setCallback(this);
            updateIndicatorBounds(getWidth(), getHeight());
        }
        invalidate();
    }

    public void start() {
        if (mIndicator != null) {
            mIndicator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            final int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mIndicator.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIndicatorBounds(w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    /**
     * The bounds start at 0, 0 and take the size left inside the padding; onDraw moves the canvas
     * to the padding corner.
     */
    private void updateIndicatorBounds(int width, int height) {
        if (mIndicator != null) {
            int boundsWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            int boundsHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
            mIndicator.setBounds(0, 0, boundsWidth, boundsHeight);
        }
    }
}
