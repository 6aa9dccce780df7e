/*
 * Handles the slide that the top bar starts for its list-to-map image, then swaps which of the two
 * images is visible. At start, mapToListImage gets the list background. At end, its animation is
 * cleared, it is hidden, and listToMapImage is shown. The animating flag is not changed here.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.view.View;
import android.view.animation.Animation;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 顶部栏视图切换动画的监听器.
 */
final class TopBarListToMapListener implements Animation.AnimationListener {

    /** 顶部容器 */
    final BaseTopBar topBar;

    /**
     * Instantiates a new top bar list to map listener.
     * 
     * @param topBar
     *            the top bar
     */
    TopBarListToMapListener(final BaseTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        topBar.mapToListImage.clearAnimation();
        topBar.mapToListImage.setVisibility(View.INVISIBLE);
        topBar.listToMapImage.setVisibility(View.VISIBLE);
        // Resetting the background to map leaves the hidden image ready for the next time it is
        // shown.
        topBar.mapToListImage.setBackgroundResource(R.drawable.map);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        topBar.mapToListImage.setBackgroundResource(R.drawable.list);
    }

}
