/*
 * Variant of the default view animation that runs for 600 ms and shows the view only while it
 * plays, hiding it once it ends.
 */
package com.me.goolli.widgets.tabslayout.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class DefaultEdgeAnimation extends DefaultAnimation {

    private static final long DURATION = 600;

    protected DefaultEdgeAnimation(Builder builder) {
        super(builder);
    }

    @Override
    protected void setupAnimation() {
        super.setupAnimation();
        // Must come after super.setupAnimation(), which sets 300 ms.
        setDuration(DURATION);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view when the animator finishes, whether it ran forward or in reverse.
                mView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mView.setVisibility(View.VISIBLE);
            }
        });
    }
}
