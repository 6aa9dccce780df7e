/*
 * Routes clicks from CouponBindingActivity. The top-bar back button closes the screen with a
 * slide-out animation. The submit button sends the phone and card text to CouponApi along with the
 * activity's handler, and other ids are ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon;

import android.view.View;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.coupon.promotion.CouponApi;

final class CouponClickListener
  implements View.OnClickListener
{
  final CouponBindingActivity activity;

  CouponClickListener(CouponBindingActivity couponBindingActivity)
  {
    activity = couponBindingActivity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.btn_left:
      activity.finish();
      activity.overridePendingTransition(0, R.anim.push_up_out);
      return;
    // This case has no body and falls out of the switch to the bind call below; it is the only
    // path that reaches that call.
    case R.id.btn_submit:
    }
    // Both fields are sent as typed, with no empty check at this point.
    CouponApi.bindPromotionCard(activity, activity.phoneInput.getText().toString(), activity.cardInput.getText().toString(), activity.handler);
  }
}
