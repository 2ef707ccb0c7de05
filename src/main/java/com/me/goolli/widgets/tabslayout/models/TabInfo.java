/*
 * Holds a tab's view together with up to four animations, for the left and right sides and for
 * center and edge positions. Values are gathered in the nested Builder and copied once into
 * private fields; TabInfo has no setters, so the pairing is fixed after build().
 */
package com.me.goolli.widgets.tabslayout.models;

import android.view.View;

import com.me.goolli.widgets.tabslayout.animations.TabBehaviorAnimation;

public class TabInfo {

    private View mView;
    private TabBehaviorAnimation mLeftCenterAnimation;
    private TabBehaviorAnimation mRightCenterAnimation;
    private TabBehaviorAnimation mLeftEdgeAnimation;
    private TabBehaviorAnimation mRightEdgeAnimation;

    private TabInfo(Builder builder) {
        mView = builder.mView;
        mLeftCenterAnimation = builder.mLeftCenterAnimation;
        mRightCenterAnimation = builder.mRightCenterAnimation;
        mLeftEdgeAnimation = builder.mLeftEdgeAnimation;
        mRightEdgeAnimation = builder.mRightEdgeAnimation;
    }

    /**
     * Returns null if the builder's matching method was never called, and the same holds for the
     * other animation getters.
     */
    public TabBehaviorAnimation getLeftCenterAnimation() {
        return mLeftCenterAnimation;
    }

    public TabBehaviorAnimation getLeftEdgeAnimation() {
        return mLeftEdgeAnimation;
    }

    public TabBehaviorAnimation getRightCenterAnimation() {
        return mRightCenterAnimation;
    }

    public TabBehaviorAnimation getRightEdgeAnimation() {
        return mRightEdgeAnimation;
    }

    public View getView() {
        return mView;
    }

    public static class Builder {
        private TabBehaviorAnimation mLeftCenterAnimation;
        private TabBehaviorAnimation mRightCenterAnimation;
        private TabBehaviorAnimation mLeftEdgeAnimation;
        private TabBehaviorAnimation mRightEdgeAnimation;

        /**
         * The view is required up front and cannot be changed; all four animations are optional.
         */
        private final View mView;

        public Builder(View view) {
            mView = view;
        }

        public TabInfo build() {
            return new TabInfo(this);
        }

        /**
         * Each setter returns the builder for chaining; calling one twice keeps the last
         * animation.
         */
        public Builder leftCenterAnimation(TabBehaviorAnimation animation) {
            mLeftCenterAnimation = animation;
            return this;
        }

        public Builder leftEdgeAnimation(TabBehaviorAnimation animation) {
            mLeftEdgeAnimation = animation;
            return this;
        }

        public Builder rightCenterAnimation(TabBehaviorAnimation animation) {
            mRightCenterAnimation = animation;
            return this;
        }

        public Builder rightEdgeAnimation(TabBehaviorAnimation animation) {
            mRightEdgeAnimation = animation;
            return this;
        }
    }

}
