package com.me.goolli.widgets.animatedview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A drawable that draws itself with a shared paint and owns the animators that change what it
 * draws. The animators are created once, on first use, and are either played or seeked by a
 * percent of {@link #getDuration()}.
 */
public abstract class Indicator extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ValueAnimator> mAnimators;

    /**
     * The paint's colour is left to {@link #draw(Canvas, Paint)}, which sets it on every frame.
     */
    public Indicator(Context context) {
    }

    /**
     * Draws the current frame. The canvas origin is the top left corner of the bounds.
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * The length of the animation in milliseconds; percent 1 seeks to this time.
     */
    public abstract long getDuration();

    public abstract List<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    public int getHeight() {
        return getBounds().height();
    }

    public int getWidth() {
        return getBounds().width();
    }

    /**
     * Asks the view that hosts this drawable to draw it again.
     */
    public void postInvalidate() {
        invalidateSelf();
    }

    public void reverse() {
        for (ValueAnimator animator : getAnimators()) {
            animator.reverse();
        }
    }

    /**
     * Seeks every animator to the same point, so 0.5 of a 300 ms animation seeks to 150 ms.
     */
    public void setCurrentPlayPercent(float percent) {
        for (ValueAnimator animator : getAnimators()) {
            animator.setCurrentPlayTime((long) (getDuration() * percent));
        }
    }

    public void start() {
        for (ValueAnimator animator : getAnimators()) {
            animator.start();
        }
    }

    private List<ValueAnimator> getAnimators() {
        if (mAnimators == null) {
            mAnimators = onCreateAnimators();
        }
        return mAnimators;
    }
}
