package com.me.goolli.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.me.goolli.widgets.animatedview.utils.Utils;

/**
 * Draws one small circle per page of a {@link ViewPager} in a centered row, with the circle of the
 * current page opaque and the others faded. It follows the pager once {@link #setViewPager} is
 * called.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final float CIRCLE_RADIUS_DP = 3f;
    private static final float CIRCLE_MARGIN_DP = 4f;
    private static final int UNSELECTED_ALPHA = 128;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mRadius;
    private final int mMargin;

    private int mPageCount;
    private int mCurrentPosition;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mRadius = Utils.dip2px(getResources(), CIRCLE_RADIUS_DP);
        mMargin = Utils.dip2px(getResources(), CIRCLE_MARGIN_DP);
    }

    /**
     * Every circle takes its diameter plus a margin on both sides.
     */
    private int getContentWidth() {
        return mPageCount * (mRadius * 2 + mMargin * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 0) {
            return;
        }

        // The row is centered in the space left inside the padding.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (availableWidth - getContentWidth()) / 2f + mMargin + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < mPageCount; i++) {
            mPaint.setAlpha(i == mCurrentPosition ? 255 : UNSELECTED_ALPHA);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mMargin * 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getContentWidth() + getPaddingLeft() + getPaddingRight();
        int desiredHeight = mRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    /**
     * The pager must already have its adapter: the number of circles is read from it here.
     */
    public void setViewPager(ViewPager viewPager) {
        mPageCount = viewPager.getAdapter().getCount();
        mCurrentPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }
}
