/*
 * Builds a top bar with a left button, a right button, a title and a center toggle, and flips a
 * view mode between 1 and 0 with a 300 ms slide. viewMode starts at 1. A tap on the center area
 * flips it, tells the TopBarModeListener immediately, and slides one of two images sideways by its
 * own width. The slide listeners in this package read the two package-visible images and set the
 * animating flag, which blocks a second center tap while a slide is running. By default the left
 * button finishes the hosting Activity.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;

/**
 * The Class BaseTopBar.
 */

public class BaseTopBar extends LinearLayout implements View.OnClickListener {

    /** 是否可以切换视图. */
    private boolean switchEnabled = true;

    /** 当前显示的视图类型. */
    private int viewMode = 1;

    /** 是否在执行动画. */
    boolean animating = false;

    /** 顶部容器 */
    private View topBarView;

    /** 左边按钮 */
    private Button leftButton;

    /** 右边按钮 */
    private Button rightButton;

    /** 视图切换的中心区域图片 */
    private View centerView;

    /** 视图切换的中心图片（从列表到地图） */
    View listToMapImage;

    /** 视图切换的中心图片（从地图到列表） */
    View mapToListImage;

    /** 上下文 */
    private Context context;

    /** 当前执行的动画. */
    private Animation currentAnimation;

    /** 页面标题栏 */
    private TextView titleText;

    /** 视图模式切换监听器 */
    private TopBarModeListener modeListener;

    /**
     * Instantiates a new base top bar.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public BaseTopBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // onClick casts this context to Activity when the left button is tapped, so the bar must
        // be created with an Activity context.
        this.context = context;
        // 加载布局
        topBarView = LayoutInflater.from(this.context).inflate(
                R.layout.base_topbar_view, null);
        // 找到需要修改的视图
        leftButton = (Button) topBarView.findViewById(R.id.btn_left);
        rightButton = (Button) topBarView.findViewById(R.id.btn_right);
        titleText = (TextView) topBarView.findViewById(R.id.tv_top_title);
        centerView = topBarView.findViewById(R.id.ll_center);
        mapToListImage = topBarView.findViewById(R.id.im_map2list);
        listToMapImage = topBarView.findViewById(R.id.im_list2map);
        // 设置点击事件
        leftButton.setOnClickListener(this);
        // Only the left button and the center area use this bar as their listener. The right
        // button has no listener until setRightClickListener is called.
        centerView.setOnClickListener(this);
        // The inflated view has no layout params until it is added, so the width can only be set
        // after this call.
        addView(topBarView);

        // 设置大小
        topBarView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // 应用布局
        topBarView.requestLayout();
    }

    /**
     * 功能描述: 显示中心的切换图片并隐藏标题.
     */
    public final void showCenterView() {
        // The center toggle and the title share the middle of the bar. This shows the toggle and
        // removes the title from layout entirely.
        centerView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
    }

    /**
     * 功能描述: 设置左边布局的显示隐藏.
     * 
     * @param visibility
     *            the new left visibility
     */
    public final void setLeftVisibility(final int visibility) {
        // The view is looked up on every call, and the visibility applies to the whole left
        // container, not just the button.
        View leftLayout = topBarView.findViewById(R.id.rl_left);
        leftLayout.setVisibility(visibility);
    }

    /**
     * 功能描述: 设置右边按钮的点击监听器.
     * 
     * @param listener
     *            the new right click listener
     */
    public final void setRightClickListener(final View.OnClickListener listener) {
        // A null listener is ignored rather than clearing the listener already set.
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * 功能描述: 设置视图模式的监听器.
     * 
     * @param listener
     *            the new mode listener
     */
    public final void setModeListener(final TopBarModeListener listener) {
        // This may be null; onClick checks it before each notification.
        modeListener = listener;
    }

    /**
     * 功能描述: 设置标题.
     * 
     * @param title
     *            the new title
     */
    public final void setTitle(final String title) {
        titleText.setText(title);
    }

    /**
     * 功能描述: 获取右边按钮的对象.
     * 
     * @return the right button
     */
    public final Button getRightButton() {
        return rightButton;
    }

    /**
     * 功能描述: 设置右边布局的显示隐藏.
     * 
     * @param visibility
     *            the new right visibility
     */
    public final void setRightVisibility(final int visibility) {
        View rightLayout = topBarView.findViewById(R.id.rl_right);
        rightLayout.setVisibility(visibility);
    }

    /**
     * 功能描述: 设置左边按钮的点击监听器.
     * 
     * @param listener
     *            the new left click listener
     */
    public final void setLeftClickListener(final View.OnClickListener listener) {
        // A non-null listener replaces this bar as the left button's listener, so the default
        // finish in onClick stops running. Passing null keeps the current listener.
        if (listener != null) {
            leftButton.setOnClickListener(listener);
        }
    }

    /**
     * 功能描述: 获取左边按钮的对象.
     * 
     * @return the left button
     */
    public final Button getLeftButton() {
        return leftButton;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            // 结束当前activity
            ((Activity) context).finish();
            break;
        case R.id.ll_center:
            // 地图列表模式切换
            if (!animating && switchEnabled) {
                // Example: with viewMode 1, a tap sets it to 0 and calls onModeChanged(0) before
                // the slide starts. mapToListImage then moves from 0 to its own width, and
                // TopBarSlideOutListener hides it and shows listToMapImage.
                if (viewMode == 1) {
                    viewMode = 0;
                    if (modeListener != null) {
                        modeListener.onModeChanged(viewMode);
                    }
                    listToMapImage.setBackgroundResource(R.drawable.list);
                    // The width is read at tap time. An image that has not been laid out yet
                    // reports 0, which gives a slide of no distance.
                    currentAnimation = new TranslateAnimation(0,
                            mapToListImage.getWidth(), 0, 0);
                    currentAnimation.setDuration(300);
                    currentAnimation
                            .setAnimationListener(new TopBarSlideOutListener(
                                    this));
                    mapToListImage.startAnimation(currentAnimation);
                } else {
                    // The reverse case: viewMode 0 becomes 1, the listener receives 1, and
                    // listToMapImage slides left by its own width. TopBarSlideInListener then
                    // swaps the images back.
                    viewMode = 1;
                    if (modeListener != null) {
                        modeListener.onModeChanged(viewMode);
                    }
                    mapToListImage.setBackgroundResource(R.drawable.map);
                    currentAnimation = new TranslateAnimation(0,
                            -listToMapImage.getWidth(), 0, 0);
                    currentAnimation.setDuration(300);
                    currentAnimation
                            .setAnimationListener(new TopBarSlideInListener(
                                    this));
                    listToMapImage.startAnimation(currentAnimation);
                }
            }
            break;
        case R.id.im_map2list:
            // This branch and the next change viewMode without calling modeListener and without
            // checking animating. Their listeners never touch the animating flag either.
            if (viewMode != 1) {
                viewMode = 1;
                currentAnimation = new TranslateAnimation(0,
                        -listToMapImage.getWidth(), 0, 0);
                currentAnimation.setDuration(300);
                currentAnimation.setAnimationListener(new TopBarMapToListListener(
                        this));
                listToMapImage.startAnimation(currentAnimation);
            }
            break;
        case R.id.im_list2map:
            if (viewMode != 0) {
                viewMode = 0;
                currentAnimation = new TranslateAnimation(0,
                        mapToListImage.getWidth(), 0, 0);
                currentAnimation.setDuration(300);
                currentAnimation.setAnimationListener(new TopBarListToMapListener(
                        this));
                mapToListImage.startAnimation(currentAnimation);
            }
            break;
        default:
            break;
        }
    }

}
