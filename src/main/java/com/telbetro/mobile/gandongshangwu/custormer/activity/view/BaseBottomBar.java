/*
 * Shows a bottom navigation bar of four buttons inflated from one layout and sends each tap to the
 * matching screen. The hosting screen calls setMode with its own number (1 to 4) so its button is
 * disabled and the reservation button gets the right background. onClick compares the tapped
 * button with that stored mode, so a tap on the current screen's button does nothing. In every
 * mode except 1, the hosting Activity is finished after the next screen starts, so only the mode-1
 * screen stays underneath. The order button reads the application's user id first and sends a user
 * with an empty id to the phone-binding screen instead.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.MoreOptiorActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.ShareContentActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.order.UserOrdersActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.user.UserBindPhoneActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * The Class BaseBottomBar.
 */
public class BaseBottomBar extends LinearLayout implements View.OnClickListener {

    /** 页面状态 */
    int mode = 1;
    /** 上下文 */
    private Context context;
    /** 底边按钮 */
    private View bottomBarView;
    /** 找代驾按钮 */
    private View reservationButton;
    /** 我的订单按钮 */
    private View orderButton;
    /** 分享给朋友按钮 */
    private View shareButton;
    /** 更多选项按钮 */
    private View moreButton;

    /**
     * Instantiates a new base bottom bar.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public BaseBottomBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for inflating and for starting activities. onClick casts it to
        // Activity, so the bar must be created with an Activity context.
        this.context = context;
        // 加载布局
        bottomBarView = LayoutInflater.from(this.context).inflate(
                R.layout.base_bottombar_view, null);
        // 找到底边按钮
        reservationButton = bottomBarView
                .findViewById(R.id.btn_reservation_bottom);
        orderButton = bottomBarView.findViewById(R.id.btn_order);
        shareButton = bottomBarView.findViewById(R.id.btn_share);
        moreButton = bottomBarView.findViewById(R.id.btn_more);
        // 设置点击事件
        reservationButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The view is inflated with no parent, so it has no layout params until it is added here.
        // The width and height below can only be set after this call.
        addView(bottomBarView);
        // 设置按钮大小
        bottomBarView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        bottomBarView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        // 应用布局
        bottomBarView.requestLayout();
    }

    /**
     * 功能描述: 根据模式初始化页面 设置页面模式(不同模式下UI也有所不同)
     * 
     * @param mode
     *            1找代驾(默认) 2我的订单 3分享给朋友 4更多
     */
    public final void setMode(final int mode) {
        // The mode is stored before the switch because onClick reads this field to decide which
        // taps to ignore and whether to finish the current screen.
        this.mode = mode;
        switch (mode) {
        // Any number other than 2, 3 or 4 falls here. For example, setMode(7) disables the
        // reservation button but leaves the field at 7, so a later reservation tap still finishes
        // the screen. setMode only disables buttons and never re-enables one that an earlier call
        // disabled.
        case 1:
        default:
            reservationButton
                    .setBackgroundResource(R.drawable.look_driver_select);
            reservationButton.setEnabled(false);
            break;
        // Each of the other modes switches the reservation button to its selector background and
        // disables only the button that belongs to that mode.
        case 2:
            reservationButton
                    .setBackgroundResource(R.drawable.look_driver_selector);
            orderButton.setEnabled(false);
            break;
        case 3:
            reservationButton
                    .setBackgroundResource(R.drawable.look_driver_selector);
            shareButton.setEnabled(false);
            break;
        case 4:
            reservationButton
                    .setBackgroundResource(R.drawable.look_driver_selector);
            moreButton.setEnabled(false);
            break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_reservation_bottom:
            // On the mode-1 screen this tap does nothing; on any other screen, finishing the
            // current Activity returns to whatever is below it.
            if (mode != 1) {
                ((Activity) context).finish();
            }
            break;

        case R.id.btn_order:
            if (mode != 2) {
                Intent intent;
                // 未登录时先跳转登录
                if (StringUtils.isEmpty(((YunApplication) context
                        .getApplicationContext()).getUserInfo().getUserId())) {
                    // An empty user id counts as not logged in. The extras tell the binding screen
                    // that the login was started from the order button and which toast text to
                    // show.
                    intent = new Intent(context, UserBindPhoneActivity.class);
                    intent.putExtra("login_to_order", true);
                    intent.putExtra("show_toast_content",
                            "您还未登录,请登录后继续查看订单!");
                } else {
                    // 进入订单列表
                    intent = new Intent(context, UserOrdersActivity.class);
                }
                // The next screen is started before the current one is finished, so the pending
                // transition set below applies to this switch.
                context.startActivity(intent);
                if (mode != 1) {
                    ((Activity) context).finish();
                }
                // The user id is read a second time here, and the push-up entry animation is used
                // only when the binding screen was opened.
                if (StringUtils.isEmpty(((YunApplication) context
                        .getApplicationContext()).getUserInfo().getUserId())) {
                    ((Activity) context).overridePendingTransition(
                            R.anim.push_up_in, 0);
                }
            }
            break;
        case R.id.btn_share:
            if (mode != 3) {
                // 进入分享界面
                Intent intent = new Intent(context, ShareContentActivity.class);
                context.startActivity(intent);
                // As with the order button, the current screen closes unless it is the mode-1
                // screen.
                if (mode != 1) {
                    ((Activity) context).finish();
                }
            }
            break;
        case R.id.btn_more:
            if (mode != 4) {
                // 进入更多界面
                Intent intent = new Intent(context, MoreOptiorActivity.class);
                context.startActivity(intent);
                // Same rule again: from mode 1 the new screen opens on top, and from modes 2 and 3
                // the current screen is replaced.
                if (mode != 1) {
                    ((Activity) context).finish();
                }
            }
            break;
        default:
            break;
        }

    }

}
