/*
 * Handles the reply to a coupon-binding request for CouponBindingActivity. Code 101 shows a
 * success toast, records an event and empties the card field. Every other code shows the server's
 * message, or a default failure text.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon;

import android.os.Handler;
import android.os.Message;

import com.telbetro.mobile.gandongshangwu.custormer.util.DialogHelper;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

final class CouponBindHandler extends Handler
{
  final CouponBindingActivity activity;

  CouponBindHandler(CouponBindingActivity couponBindingActivity)
  {
    activity = couponBindingActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 101:
      DialogHelper.showToast(activity, "绑定成功!");
      com.a.a.a.a.c.a(activity, "bindingCoupon: SUCCESS", 2L);
      // Only the card field is cleared, so the phone number stays filled in for another binding.
      activity.cardInput.setText("");
      break;
    default:
      // message.obj is shown only when it is non-empty; a null or empty obj falls back to the
      // default failure text.
      String text = ((message != null) && (!StringUtils.isEmpty(message.obj))) ? message.obj.toString() : "用户绑定失败";
      DialogHelper.showToast(activity, text);
      break;
    }
  }
}
