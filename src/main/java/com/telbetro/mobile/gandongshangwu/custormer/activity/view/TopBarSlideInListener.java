/*
 * Handles the slide that the top bar starts when a center tap moves viewMode from 0 back to 1. At
 * start it sets animating, so BaseTopBar ignores further center taps, and gives listToMapImage the
 * map background. At end it hides that image, shows mapToListImage and clears the flag.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.view.View;
import android.view.animation.Animation;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 顶部栏视图切换动画的监听器.
 */
final class TopBarSlideInListener implements Animation.AnimationListener {

    /** 顶部容器 */
    final BaseTopBar topBar;

    /**
     * Instantiates a new top bar slide in listener.
     * 
     * @param topBar
     *            the top bar
     */
    TopBarSlideInListener(final BaseTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        topBar.listToMapImage.clearAnimation();
        topBar.listToMapImage.setVisibility(View.INVISIBLE);
        topBar.mapToListImage.setVisibility(View.VISIBLE);
        // Clearing the flag here is what lets the next center tap through. If the animation never
        // reaches its end, the toggle stays blocked.
        topBar.animating = false;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        topBar.animating = true;
        topBar.listToMapImage.setBackgroundResource(R.drawable.map);
    }

}
