/*
 * A three-slot tab strip (search bar, logo, avatar) that sits over a ViewPager; its tabs slide,
 * scale and fade between left, centre and right slots in step with page scrolling. setViewPager
 * must be given a pager with an adapter before the layout is first measured and attached: it
 * creates the TabsManager, the first onMeasure fills it with views and animations, and
 * onAttachedToWindow registers this layout as the page listener. After that, pager callbacks
 * update the manager's current and selection positions and feed it the scroll offset. The avatar
 * tab reloads its image when an avatar change event arrives on the EventBus.
 */
package com.me.goolli.widgets.tabslayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.me.goolli.R;
import com.me.goolli.events.OnAvatarUrlChangedEvent;
import com.me.goolli.utils.PrefsUtils;
import com.me.goolli.widgets.FixedSpeedScroller;
import com.me.goolli.widgets.goollisearchview.GoolliSearchView;
import com.me.goolli.widgets.tabslayout.animations.DefaultAnimation;
import com.me.goolli.widgets.tabslayout.animations.SearchViewAnimation;
import com.me.goolli.widgets.tabslayout.models.TabInfo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabsLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Page index of the logo tab; the tab whose page is shown takes the centre slot, and the tabs
     * are first placed as if this page were current.
     */
    public final static int DEFAULT_POSITION = 1;
    private static final int DEFAULT_TAB_HEIGHT_DP = 32;
    private static final int DEFAULT_TAB_WIDTH_DP = 32;
    private static final int DEFAULT_EDGE_MARGIN_DP = 8;
    private static final int DEFAULT_EDGE_TOP_MARGIN_DP = 4;

    /**
     * -1 marks a size or position not yet computed; the first measure pass with real sizes
     * replaces each of these.
     */
    private int mTabLayoutWidth = -1;
    private int mTabLayoutHeight = -1;

    private int mTabWidth = -1;
    private int mTabHeight = -1;

    private int mEdgeMargin = -1;
    private int mCenterX = -1;
    private int mLeftX = -1;
    private int mRightX = -1;
    private int mEdgeElementDefaultY = -1;

    private ViewPager mViewPager;

    private TabsManager mTabsManager;

    public TabsLayout(Context context) {
        super(context);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleTypedArray(context, attrs);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleTypedArray(context, attrs);
    }

    /**
     * A tab moving between the centre slot and a side slot. The start values match the centre slot
     * (y 0, scale 0.9, alpha 1, as the logo is first placed) and the end values match a side slot
     * (edge y, alpha 0.5, as the side tabs are first placed).
     */
    private DefaultAnimation createDefaultValuesAnimation(View view, int startPointX, int endPointX) {
        return new DefaultAnimation.Builder(view)
                .moveX(startPointX, endPointX)
                .moveY(0, mEdgeElementDefaultY)
                .scale(0.9f, 1f)
                .alpha(1f, 0.5f)
                .build();
    }

    /**
     * A tab moving from a side slot to off screen: y stays at the side-slot height while it
     * shrinks to half size and fades from 0.5 to 0.2.
     */
    private DefaultAnimation createDefaultValuesEdgeAnimation(View view, int startPointX, int endPointX) {
        return new DefaultAnimation.Builder(view)
                .moveX(startPointX, endPointX)
                .moveY(mEdgeElementDefaultY, mEdgeElementDefaultY)
                .scale(1f, 0.5f)
                .alpha(0.5f, 0.2f)
                .build();
    }

    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the optional tl_tabWidth and tl_tabHeight attributes; a missing one leaves -1, which
     * setupDisplayMetrics later replaces with 32 dp. The array is recycled because TypedArray
     * instances are pooled.
     */
    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TabsLayout);

        mTabWidth = attributes.getDimensionPixelSize(R.styleable.TabsLayout_tl_tabWidth,
                -1);
        mTabHeight = attributes.getDimensionPixelSize(R.styleable.TabsLayout_tl_tabHeight,
                -1);

        attributes.recycle();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        // Needs mViewPager set; the manager starts at whatever page the pager already shows.
        mTabsManager = new TabsManager();
        mTabsManager.setCurrentPosition(mViewPager.getCurrentItem());

        this.setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // Swap the pager's internal scroller for one with a fixed, slower scroll duration
        try {
            // Reads a private field by reflection; if it is missing or inaccessible, the exception
            // is ignored and the pager keeps its stock scroller. On success, smooth page changes
            // such as tab clicks use the replacement scroller with its fixed duration of 800.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(),
                    null);
            scroller.setFixedDuration(800);
            scrollerField.set(mViewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignored) {
        }
    }

    /**
     * Positions 0, 1 and 2 are the keys the tabs are stored under in TabsManager; the smooth
     * scroll drives the same onPageScrolled animations as a swipe.
     */
    private void onTabClick(int position){
        mViewPager.setCurrentItem(position, true);
    }

    /**
     * Fills any size still at -1, then derives the three slot x positions. For example, width 360
     * px at density 2 gives a 64 px tab and a 16 px margin, so centre is 180 - 32 = 148, left is
     * 16 and right is 360 - 16 - 64 = 280.
     */
    private void setupDisplayMetrics() {
        if (mTabHeight == -1) {
            mTabHeight = dip2px(DEFAULT_TAB_HEIGHT_DP);
        }

        if (mTabWidth == -1) {
            mTabWidth = dip2px(DEFAULT_TAB_WIDTH_DP);
        }

        if (mEdgeMargin == -1) {
            mEdgeMargin = dip2px(DEFAULT_EDGE_MARGIN_DP);
        }

        if (mEdgeElementDefaultY == -1) {
            mEdgeElementDefaultY = dip2px(DEFAULT_EDGE_TOP_MARGIN_DP);
        }

        mCenterX = mTabLayoutWidth / 2 - mTabWidth / 2;
        mLeftX = mEdgeMargin;
        mRightX = mTabLayoutWidth - mEdgeMargin - mTabWidth;
    }

    /**
     * Builds the three tab views at their starting slots and gives each four animations:
     * leftCenter moves it from centre to the right slot, rightCenter from centre to the left slot,
     * and leftEdge and rightEdge take it from the left or right slot off screen. If the pager's
     * page is not the logo page, the views are then moved to match it.
     */
    private void setupTabLayoutViews() {
        GoolliSearchView searchTabLayout = new GoolliSearchView(getContext(), mTabWidth, mTabHeight);

        searchTabLayout.getSearchIcon().setOnClickListener(view -> onTabClick(0));
        searchTabLayout.setX(mLeftX);
        searchTabLayout.setY(mEdgeElementDefaultY);
        searchTabLayout.setAlpha(0.5f);

        // With the example numbers, the left-edge target is -16 - 64 = -80, just off the left
        // side, and the right-edge target is 280 + 128 + 16 = 424, past a 360 px width.
        TabInfo searchTabInfo = new TabInfo.Builder(searchTabLayout)
                .leftCenterAnimation(createDefaultValuesAnimation(
                        searchTabLayout,
                        mCenterX,
                        mRightX))
                .rightCenterAnimation(
                        new SearchViewAnimation.Builder(searchTabLayout)
                                .moveX(mCenterX, mLeftX)
                                .build()
                )
                .leftEdgeAnimation(createDefaultValuesEdgeAnimation(
                        searchTabLayout,
                        mLeftX,
                        -mEdgeMargin - mTabWidth))
                .rightEdgeAnimation(createDefaultValuesEdgeAnimation(
                        searchTabLayout,
                        mRightX,
                        mRightX + mTabWidth * 2 + mEdgeMargin))
                .build();

        // The logo starts in the centre slot at y 0, scale 0.9 and full alpha, matching the start
        // values of its centre animations.
        ImageView centerElement = new ImageView(getContext());

        centerElement.setOnClickListener(view -> onTabClick(1));
        centerElement.setImageResource(R.drawable.ic_logo_small);
        centerElement.setX(mCenterX);
        centerElement.setScaleX(0.9f);
        centerElement.setScaleY(0.9f);

        TabInfo centerTabInfo = new TabInfo.Builder(centerElement)
                .leftCenterAnimation(createDefaultValuesAnimation(centerElement, mCenterX, mRightX))
                .rightCenterAnimation(createDefaultValuesAnimation(centerElement, mCenterX, mLeftX))
                .leftEdgeAnimation(createDefaultValuesEdgeAnimation(centerElement, mLeftX, -mLeftX))
                .rightEdgeAnimation(createDefaultValuesEdgeAnimation(centerElement,
                        mRightX,
                        mRightX + mTabWidth * 2 + mEdgeMargin))
                .build();

        CircleImageView rightElement = new CircleImageView(getContext());

        rightElement.setBorderColor(ContextCompat.getColor(getContext(), R.color.white_ffffff));
        rightElement.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.tab_layout_user_border));

        // With no stored avatar URL the placeholder icon is shown; a later OnAvatarUrlChangedEvent
        // loads the new image into this same view.
        String userAvatarUrl = PrefsUtils.getSmallPreviewUserAvatarUrl(getContext());
        if (!TextUtils.isEmpty(userAvatarUrl)) {
            Picasso.get()
                    .load(userAvatarUrl)
                    .fit()
                    .centerCrop()
                    .into(rightElement);
        } else {
            rightElement.setImageResource(R.drawable.ic_user_profile);
        }
        rightElement.setOnClickListener(view -> onTabClick(2));
        rightElement.setX(mRightX);
        rightElement.setY(mEdgeElementDefaultY);
        rightElement.setAlpha(0.5f);

        TabInfo rightTabInfo = new TabInfo.Builder(rightElement)
                .leftCenterAnimation(createDefaultValuesAnimation(rightElement, mCenterX, mRightX))
                .rightCenterAnimation(createDefaultValuesAnimation(rightElement, mCenterX, mLeftX))
                .leftEdgeAnimation(createDefaultValuesEdgeAnimation(rightElement,
                        mLeftX,
                        -mLeftX))
                .rightEdgeAnimation(createDefaultValuesEdgeAnimation(rightElement,
                        mRightX,
                        mRightX + mTabWidth * 2 + mEdgeMargin))
                .build();

        // The search bar wraps its content at full height because its own children carry the tab
        // size; the other two use the tab size directly.
        addView(searchTabLayout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(centerElement, mTabWidth, mTabHeight);
        addView(rightElement, mTabWidth, mTabHeight);

        // The keys are the pager's page indices, which the manager looks up relative to its
        // current position.
        mTabsManager.putTab(0, searchTabInfo);
        mTabsManager.putTab(1, centerTabInfo);
        mTabsManager.putTab(2, rightTabInfo);

        // Plays a finished move away from the logo page. With current page 2 the offset is 1 and
        // the selection is still 0, so the manager sets tab 2's centre-to-right animation to 0,
        // tab 1's centre-to-left to 1 and tab 0's left-edge exit to 1.
        if (mTabsManager.getCurrentPosition() != DEFAULT_POSITION) {
            mTabsManager.applyAnimation(mTabsManager.getCurrentPosition() - DEFAULT_POSITION);
        }
    }

    /**
     * ViewPager reports the left page of the visible pair. A nonzero offset with position equal to
     * current means the next page is coming in, so the selection becomes position + 1; otherwise
     * the page at position is coming in, or the pager is at rest. For example, from page 1,
     * dragging forward gives (1, 0.3) and selection 2, while dragging back gives (0, 0.7) and
     * selection 0.
     */
    private void updateSelectionPosition(int position, float positionOffset) {
        if (positionOffset == 0f || mTabsManager.getCurrentPosition() != position) {
            mTabsManager.setSelectionPosition(position);
        } else {
            mTabsManager.setSelectionPosition(position + 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow. The page listener is added only once
        // setViewPager has created the manager, whereas detaching removes it without that check.
        EventBus.getDefault().register(this);
        if (mTabsManager != null) mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Delivered on the main thread because it updates a view. It needs tab 2, the avatar
     * CircleImageView, which exists only after the first measure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarChanged(OnAvatarUrlChangedEvent event) {
        Picasso.get()
                .load(event.getSmallPreviewUrl())
                .fit()
                .centerCrop()
                .into((ImageView) mTabsManager.getTab(2).getView());
    }

    @Override
    protected void onDetachedFromWindow() {
        mViewPager.removeOnPageChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only on the first pass with sizes, so later size changes keep the slots computed
        // here. Children are added during this pass, so the layout is measured again to include
        // them.
        if (mTabLayoutHeight == -1 || mTabLayoutWidth == -1) {
            mTabLayoutHeight = MeasureSpec.getSize(heightMeasureSpec);
            mTabLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);

            setupDisplayMetrics();
            setupTabLayoutViews();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the pager's page becomes current, so the next drag's direction
        // is judged from there.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mTabsManager.setCurrentPosition(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The selection must be updated before the animation step, because TabsManager chooses
        // each tab's animation by comparing selection with current.
        updateSelectionPosition(position, positionOffset);
        mTabsManager.applyAnimation(positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Sets current as soon as a page is chosen, before the scroll settles.
        mTabsManager.setCurrentPosition(position);
    }

    /**
     * Initialisation only runs if the pager already has an adapter; without one no manager is
     * created, and the rest of this class expects one.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (mViewPager.getAdapter() != null) {
            init();
        }
    }
}
