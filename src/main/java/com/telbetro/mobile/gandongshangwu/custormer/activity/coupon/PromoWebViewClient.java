/*
 * WebViewClient for the promo page that hands key events to the default WebViewClient handling.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PromoWebViewClient extends WebViewClient
{
  final CouponBindingActivity activity;

  PromoWebViewClient(CouponBindingActivity couponBindingActivity)
  {
    activity = couponBindingActivity;
  }

  @Override
  public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
  {
    // The activity's promoWebView is passed in place of the view argument; in the shown code, this
    // client is installed only on that view.
    return super.shouldOverrideKeyEvent(activity.promoWebView, event);
  }
}
