package com.me.goolli.widgets.animatedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view that draws one {@link Indicator} inside its padding and hands its animation calls on to
 * it. The indicator is set once, right after construction. Nothing is played until start, reverse
 * or setCurrentPlayPercent is called.
 */
public class AnimatedView extends View {

    private Indicator mIndicator;

    public AnimatedView(Context context) {
        super(context);
    }

    public void reverse() {
        mIndicator.reverse();
    }

    public void setCurrentPlayPercent(float percent) {
        mIndicator.setCurrentPlayPercent(percent);
    }

    public void setIndicator(Indicator indicator) {
        mIndicator = indicator;
        // The callback lets the indicator's invalidateSelf redraw this view.
        mIndicator.setCallback(this);
    }

    public void start() {
        mIndicator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mIndicator.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * The bounds start at 0, 0 and take the size left inside the padding; onDraw moves the canvas
     * to the padding corner.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIndicator.setBounds(0, 0, Math.max(0, w - getPaddingLeft() - getPaddingRight()),
                Math.max(0, h - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }
}
