/*
 * Handles the slide that the top bar starts when a center tap moves viewMode from 1 to 0. At start
 * it sets animating, so BaseTopBar ignores further center taps, and gives mapToListImage the list
 * background. At end it hides that image, shows listToMapImage and clears the flag.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.view.View;
import android.view.animation.Animation;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 顶部栏视图切换动画的监听器.
 */
final class TopBarSlideOutListener implements Animation.AnimationListener {

    /** 顶部容器 */
    final BaseTopBar topBar;

    /**
     * 功能描述: Instantiates a new top bar slide out listener.
     * 
     * @param topBar
     *            the top bar
     */
    TopBarSlideOutListener(final BaseTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        topBar.mapToListImage.clearAnimation();
        topBar.mapToListImage.setVisibility(View.INVISIBLE);
        topBar.listToMapImage.setVisibility(View.VISIBLE);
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
        topBar.mapToListImage.setBackgroundResource(R.drawable.list);
    }

}
