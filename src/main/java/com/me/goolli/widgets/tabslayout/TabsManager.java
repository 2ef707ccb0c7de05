/*
 * Holds the tab descriptors by page index, plus two positions: the settled current page and the
 * selection, the page a scroll is heading to. applyAnimation decides which stored animation each
 * nearby tab plays and at what percent. It covers the current tab, its two neighbours and the tabs
 * two pages away, based on whether the selection is above or below current. TabsLayout sets the
 * selection before each applyAnimation call and sets current when a page settles.
 */
package com.me.goolli.widgets.tabslayout;

import android.util.SparseArray;

import com.me.goolli.widgets.tabslayout.animations.TabBehaviorAnimation;
import com.me.goolli.widgets.tabslayout.models.TabInfo;

public class TabsManager {

    /**
     * Keyed by page index; get returns null for an absent key, and the apply methods rely on that
     * to skip missing tabs.
     */
    private SparseArray<TabInfo> mTabs = new SparseArray<>();
    private int mCurrentPosition;
    private int mSelectionPosition;

    /**
     * When moving forward, the tab two pages to the right enters from off screen. Its right-edge
     * exit plays backward, from 1 down to 0 as the offset grows.
     */
    private void applyRightEdgeGoneItemAnimation(float positionOffset) {
        TabInfo tabInfo = getTab(mCurrentPosition + 2);
        if (tabInfo != null) {
            if (getSelectionPosition() > getCurrentPosition()) {
                tabInfo.getRightEdgeAnimation().setCurrentPlayPercent(1f - positionOffset);
            }
        }
    }

    /**
     * Only when moving back, the tab two pages to the left enters. The offset falls toward 0 on
     * the way back, so its left-edge exit also runs back to 0.
     */
    private void applyLeftEdgeGoneItemAnimation(float positionOffset) {
        TabInfo tabInfo = getTab(mCurrentPosition - 2);
        if (tabInfo != null) {
            if (getSelectionPosition() < getCurrentPosition()) {
                tabInfo.getLeftEdgeAnimation().setCurrentPlayPercent(positionOffset);
            }
        }
    }

    /**
     * Moving forward, the current tab heads for the left slot as the offset rises from 0. Moving
     * back, the offset falls from 1 toward 0, so 1 - offset plays its centre-to-right animation
     * forward; for example, current 1 at offset 0.7 gives percent 0.3.
     */
    private void applyCenterAnimation(float positionOffset) {
        TabInfo tabInfo = getTab(mCurrentPosition);
        if (tabInfo != null) {
            if (getSelectionPosition() > getCurrentPosition()) {
                if (tabInfo.getRightCenterAnimation() != null) {
                    tabInfo.getRightCenterAnimation().setCurrentPlayPercent(positionOffset);
                }
            } else {
                if (tabInfo.getLeftCenterAnimation() != null) {
                    tabInfo.getLeftCenterAnimation().setCurrentPlayPercent(1f - positionOffset);
                }
            }
        }
    }

    /**
     * Moving forward, the left neighbour slides off screen. Moving back, it returns to the centre
     * by playing its centre-to-left animation in reverse as the offset falls.
     */
    private void applyLeftEdgeAnimation(float positionOffset) {
        TabInfo tabInfo = getTab(mCurrentPosition - 1);
        if (tabInfo != null) {
            TabBehaviorAnimation edgeAnimation;
            if (getSelectionPosition() > getCurrentPosition()) {
                if (tabInfo.getLeftEdgeAnimation() == null) {
                    return;
                }
                edgeAnimation = tabInfo.getLeftEdgeAnimation();
            } else {
                if (tabInfo.getRightCenterAnimation() == null) {
                    return;
                }
                edgeAnimation = tabInfo.getRightCenterAnimation();
            }

            edgeAnimation.setCurrentPlayPercent(positionOffset);
        }
    }

    /**
     * Moving forward, the right neighbour reverses its centre-to-right animation toward the
     * centre, so offset 0.4 gives 0.6. Moving back, it leaves off the right side.
     */
    private void applyRightEdgeAnimation(float positionOffset) {
        TabInfo tabInfo = getTab(mCurrentPosition + 1);
        if (tabInfo != null) {
            TabBehaviorAnimation edgeAnimation;

            if (getSelectionPosition() > getCurrentPosition()) {
                edgeAnimation = tabInfo.getLeftCenterAnimation();
            } else {
                edgeAnimation = tabInfo.getRightEdgeAnimation();
            }

            edgeAnimation.setCurrentPlayPercent(1f - positionOffset);
        }
    }

    /**
     * An offset of 0 means the pager is at rest, so nothing moves. Positions that have no tab,
     * such as -1 or 3, are skipped inside each step.
     */
    public void applyAnimation(float positionOffset) {
        if (positionOffset == 0f) {
            return;
        }

        applyCenterAnimation(positionOffset);

        applyLeftEdgeAnimation(positionOffset);
        applyRightEdgeAnimation(positionOffset);

        applyRightEdgeGoneItemAnimation(positionOffset);
        applyLeftEdgeGoneItemAnimation(positionOffset);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getSelectionPosition() {
        return mSelectionPosition;
    }

    public TabInfo getTab(int index) {
        return mTabs.get(index);
    }

    public void putTab(int index, TabInfo info) {
        mTabs.put(index, info);
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public void setSelectionPosition(int selectionPosition) {
        mSelectionPosition = selectionPosition;
    }
}
