/*
 * Draws an animated magnifier glyph in white stroke: an outer ring that fades in, a magnifier
 * circle and a diagonal handle. onCreateAnimators builds four animators of equal length that write
 * the scale and alpha fields, and draw reads those fields on each redraw, so the fields are the
 * only state the two share. Each field's default equals its animator's end value, so an icon that
 * has not been animated already shows its final look.
 */
package com.me.goolli.widgets.animatedview.indicators;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.me.goolli.widgets.animatedview.Indicator;
import com.me.goolli.widgets.animatedview.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchIcon extends Indicator {
    /**
     * Converted to pixels once in the constructor and used as the stroke for both circles and the
     * handle.
     */
    private static final float STROKE_WIDTH_DP = 1.3f;

    private static final long DURATION = 300;

    private float mBorderScale = 1f;
    private float mMagnifierScale = 1f;
    /**
     * Where the handle ends, as a multiple of the magnifier radius on each axis; at 1.2 the handle
     * runs from about 0.71 r to 1.2 r right and down of centre.
     */
    private float mMagnifierKnobScale = 1.2f;
    private int mBorderAlpha = 255;
    private int mStrokeWidth;

    public SearchIcon(Context context) {
        super(context);
        mStrokeWidth = Utils.dip2px(context.getResources(), STROKE_WIDTH_DP);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        final int height = getHeight();
        final int width = getWidth();

        float circleX = width / 2f;
        float circleY = height / 2f;

        paint.setARGB(mBorderAlpha, 255, 255, 255);
        // Subtracting the stroke keeps the ring inside the view while the scale is at most 1. For
        // example, height 64, stroke 3 and scale 1 give radius 29; scale 0.4 gives 11.6.
        canvas.drawCircle(circleX, circleY, (circleY - mStrokeWidth) * mBorderScale, paint);
        // Resets the alpha to 255 along with the colour, so the fade from mBorderAlpha applies to
        // the outer ring alone.
        paint.setColor(Color.WHITE);

        // A quarter of the width minus the stroke: width 64, stroke 3 and scale 1 give radius 13.
        float magnifierCircleRadius = (width / 4f - mStrokeWidth) * mMagnifierScale;
        canvas.drawCircle(circleX, circleY, magnifierCircleRadius, paint);
        // The handle starts on the circle at 45 degrees below-right; for radius 13 that is about
        // 9.19 px right of and below centre, and with knob scale 1.2 it ends 15.6 px away on each
        // axis.
        float firstX = (float) (magnifierCircleRadius * Math.cos(Math.PI / 4) + circleX);
        float firstY = (float) (magnifierCircleRadius * Math.sin(Math.PI / 4) + circleY);
        float lastX = circleX + magnifierCircleRadius * mMagnifierKnobScale;
        float lastY = circleY + magnifierCircleRadius * mMagnifierKnobScale;

        canvas.drawLine(firstX, firstY, lastX, lastY, paint);
    }

    @Override
    public long getDuration() {
        return DURATION;
    }

    @Override
    public List<ValueAnimator> onCreateAnimators() {
        final List<ValueAnimator> animators = new ArrayList<>();
        // Three keyframes are spread evenly over the duration, so the ring holds at 0.4 for the
        // first half and grows to full size in the second.
        ValueAnimator scaleBorder = ValueAnimator.ofFloat(0.4f, 0.4f, 1.0f);
        scaleBorder.setDuration(DURATION);
        scaleBorder.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBorderScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        // Same hold-then-rise shape as the ring scale: the ring stays invisible for the first
        // half, then fades in. This listener posts no redraw of its own, so the new alpha shows on
        // the next redraw posted by the other listeners.
        ValueAnimator borderAlpha = ValueAnimator.ofInt(0, 0, 255);
        borderAlpha.setEvaluator(new IntEvaluator());
        borderAlpha.setDuration(DURATION);
        borderAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBorderAlpha = (int) animation.getAnimatedValue();
            }
        });

        // The magnifier shrinks from 1.2 to its resting size while the handle end draws in from
        // 1.3 to 1.2, so both settle together.
        ValueAnimator magnifierScale = ValueAnimator.ofFloat(1.2f, 1.0f);
        magnifierScale.setDuration(DURATION);
        magnifierScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMagnifierScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        ValueAnimator magnifierKnobScale = ValueAnimator.ofFloat(1.3f, 1.2f);
        magnifierKnobScale.setDuration(DURATION);
        magnifierKnobScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMagnifierKnobScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        animators.add(scaleBorder);
        animators.add(borderAlpha);
        animators.add(magnifierScale);
        animators.add(magnifierKnobScale);

        return animators;
    }
}
