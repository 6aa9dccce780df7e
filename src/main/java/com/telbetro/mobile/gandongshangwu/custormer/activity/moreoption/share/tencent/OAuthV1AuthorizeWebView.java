/*
 * Shows Tencent's OAuth authorize page in a full-screen WebView for the token passed in the
 * "oauth" extra. The caller must start it with that Serializable extra. AuthPageClient then reads
 * the verifier from the redirect URL and hands the updated object back through setResult.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tencent.weibo.e.b;

public class OAuthV1AuthorizeWebView extends Activity {
	/**
	 * Package-private so AuthPageClient can set the verifier on it and put it in the result
	 * Intent.
	 */
	b oauth;
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       //new一个LinearLayout 作为宿主
       LinearLayout mainLayout = new LinearLayout(this);
       WebView webView = new WebView(this);
       mainLayout.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
       setContentView(mainLayout);
       // getExtras() returns null when the Intent carries no extras, so starting this activity
       // without the oauth extra fails here.
       oauth = (b) this.getIntent().getExtras().getSerializable("oauth");
       String authorizeUrl = "https://open.t.qq.com/cgi-bin/authorize?oauth_token=" + oauth.e();
      
       WebSettings webSettings = webView.getSettings();
       webSettings.setJavaScriptEnabled(true);
       webSettings.setSupportZoom(true);
       webView.requestFocus();
       webView.loadUrl(authorizeUrl);
       webView.setWebViewClient(new AuthPageClient(this));
   }

}
