/*
 * Common controls for a tab animation: play forward, play backward, or seek by fraction.
 */
package com.me.goolli.widgets.tabslayout.animations;

public interface TabBehaviorAnimation {
    public void setCurrentPlayPercent(float percent);
    public void play();
    public void playReverse();
}
