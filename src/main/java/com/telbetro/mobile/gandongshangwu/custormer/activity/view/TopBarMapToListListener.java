/*
 * Handles the slide that the top bar starts for its map-to-list image, then swaps which of the two
 * images is visible. At start, listToMapImage gets the map background. At end, its animation is
 * cleared, it is hidden, and mapToListImage is shown. The animating flag is not changed here.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.view.View;
import android.view.animation.Animation;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * 顶部栏视图切换动画的监听器.
 */
final class TopBarMapToListListener implements Animation.AnimationListener {

    /** 顶部容器 */
    final BaseTopBar topBar;

    /**
     * Instantiates a new top bar map to list listener.
     * 
     * @param topBar
     *            the top bar
     */
    TopBarMapToListListener(final BaseTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        topBar.listToMapImage.clearAnimation();
        topBar.listToMapImage.setVisibility(View.INVISIBLE);
        topBar.mapToListImage.setVisibility(View.VISIBLE);
        // Resetting the background to list leaves the hidden image ready for the next time it is
        // shown.
        topBar.listToMapImage.setBackgroundResource(R.drawable.list);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        topBar.listToMapImage.setBackgroundResource(R.drawable.map);
    }

}
