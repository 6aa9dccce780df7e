/*
 * Screen for binding a coupon card to a phone number, with a tip text and an embedded promo-code
 * web page. The base activity's hooks set it up: initViews finds the views and loads the page, and
 * initListeners installs CouponBindHandler as the handler. initData then attaches one click
 * listener to the top-bar back button and to the submit button. A submit goes through
 * CouponClickListener to CouponApi, and the reply reaches the handler.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.coupon;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;

public class CouponBindingActivity extends AbstractBaseActivity
{
  /**
   * Package-private so that CouponClickListener can read it for the request and CouponBindHandler
   * can clear it after a successful binding.
   */
  EditText cardInput;
  /**
   * A single listener instance serves both the back and submit buttons, telling them apart by view
   * id.
   */
  private View.OnClickListener clickListener = new CouponClickListener(this);
  EditText phoneInput;
  WebView promoWebView;
  private TextView tipView;
  private BaseTopBar topBar;

  @Override
  protected final int getLayoutId()
  {
    return R.layout.coupon_bind;
  }

  @Override
  protected final void initData()
  {
    // topBar is assigned in initViews, so that hook has to run before this one or this line throws
    // NullPointerException.
    this.topBar.setLeftClickListener(this.clickListener);
    findViewById(R.id.btn_submit).setOnClickListener(this.clickListener);
  }

  @Override
  protected final void initListeners()
  {
    // CouponClickListener reads activity.handler at click time and passes it to CouponApi, which
    // routes the bind reply here.
    this.handler = new CouponBindHandler(this);
  }

  @Override
  protected final void initViews()
  {
    this.topBar = ((BaseTopBar)findViewById(R.id.basetopbar));
    this.topBar.setTitle("优惠券");
    this.topBar.setRightVisibility(View.GONE);
    this.tipView = ((TextView)findViewById(R.id.tv_tip));
    this.phoneInput = ((EditText)findViewById(R.id.et_phone));
    this.cardInput = ((EditText)findViewById(R.id.et_card));
    this.promoWebView = ((WebView)findViewById(R.id.wv_promocode));
    this.tipView.setText(Html.fromHtml("优惠说明：<br />1、接受邀请的好友可以获得20元首次体验优惠券。<br />2、分享朋友使用，推荐人可获得10元奖励，无限制使用。<br />3、活动最终解释权归星途出行所有。"));
    // With caches and DOM storage off, the page is always fetched fresh.
    this.promoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.promoWebView.getSettings().setDomStorageEnabled(false);
    this.promoWebView.getSettings().setAppCacheEnabled(false);
    this.promoWebView.getSettings().setJavaScriptEnabled(true);
    this.promoWebView.getSettings().setSaveFormData(false);
    this.promoWebView.getSettings().setSavePassword(false);
    this.promoWebView.getSettings().setSupportZoom(true);
    this.promoWebView.setHorizontalScrollBarEnabled(false);
    this.promoWebView.setVerticalScrollBarEnabled(true);
    this.promoWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    // Installing a WebViewClient keeps page navigation inside this WebView instead of handing it
    // to a browser.
    this.promoWebView.setWebViewClient(new PromoWebViewClient(this));
    this.promoWebView.loadUrl("http://customer.example/mobile/customer-user/promocode");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The slide-out animation must be set right after finish to match the top-bar back button.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finish();
      overridePendingTransition(0, R.anim.push_up_out);
    }
    // The key is still passed to the superclass after finishing, so the default back handling also
    // runs.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Paired with the call on the same object in onResume.
    com.a.a.a.a.c.b(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    com.a.a.a.a.c.a(this);
  }
}
