/*
 * Shows one web page inside an activity. The title and address come from the launching intent's
 * "title" and "serviceUrl" extras. The top bar shows the title with its right control hidden, and
 * the close button ends the activity. The web view runs JavaScript, uses no cache and no DOM
 * storage, and saves no form data or passwords. YunWebViewClient and WebDownloadListener handle
 * the view's events and downloads, and page resume and pause are reported to PageStatistics.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.webview;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.stats.mobile.analytics.agent.PageStatistics;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.activity.AbstractBaseActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.view.BaseTopBar;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

/**
 * 关于页面
 */
public class YunWebView extends AbstractBaseActivity implements OnClickListener {

	private BaseTopBar topBar;
	/**
	 * Package-visible so YunWebViewClient can reach the view it was set on.
	 */
	WebView webView;

	@Override
	protected final int getLayoutId() {
		return R.layout.yun_webview;
	}

	@Override
	protected final void initViews() {
		String title;
		String url;
		// Without an intent a fixed title is used, and the empty address means no page is loaded.
		if (getIntent() != null) {
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("serviceUrl");
		} else {
			title = "关于我要司机";
			url="";
		}
		topBar = (BaseTopBar) findViewById(R.id.basetopbar);
		topBar.setTitle(title);
		topBar.setRightVisibility(View.GONE);
		findViewById(R.id.btn_close).setOnClickListener(this);
    	webView = (WebView) findViewById(R.id.wv_myWebView);
    	WebSettings webSettings = webView.getSettings();
    	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(false);
		// The application cache gets a private directory and an 8 MB limit (8 * 1024 * 1024 =
		// 8,388,608 bytes), while the lines around it keep that cache switched off.
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); 
		webView.getSettings().setAppCacheEnabled(false);
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setSaveFormData(false);
    	webSettings.setSavePassword(false);
    	webSettings.setSupportZoom(true);
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setVerticalScrollBarEnabled(true);
    	webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	webView.setWebViewClient(new YunWebViewClient(this));
    	webView.setDownloadListener(new WebDownloadListener(this));  	
    	// An empty address leaves the view blank instead of calling loadUrl.
    	if(!StringUtils.isEmpty(url)){
    		webView.loadUrl(url);
    	}
	}
	
	@Override
	protected final void initData() {
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPagePause(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_close:
				finish();
				break;
		}		
	}  
}
