/*
 * Watches page loads in the Tencent authorization WebView. Once a URL contains
 * checkType=verifycode, it cuts the verifier out of the URL and sets it on the activity's oauth
 * object. It then returns that object in a result Intent with result code 1 and closes the
 * activity. Other URLs load normally.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.tencent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthPageClient extends WebViewClient{
	   private final OAuthV1AuthorizeWebView activity;
	   
	   AuthPageClient(OAuthV1AuthorizeWebView activity){
		   this.activity = activity;
	   }

	   @Override
	   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	        if (url.indexOf("checkType=verifycode")!= -1){
                // 23 is the length of "checkType=verifycode&v=", so verifierIndex points at the first
                // verifier character.
                int verifierIndex 	= url.indexOf("checkType=verifycode&v=") + 23;
            	// Takes exactly six characters, e.g. "...&v=123456&x=1" yields "123456". Fewer
            	// than six remaining characters make substring throw.
            	String verifier 		=  url.substring(verifierIndex,verifierIndex+6);
            	activity.oauth.e(verifier);
	        	Intent result = new Intent();
	            result.putExtra("oauth", activity.oauth);
	        	activity.setResult(1,result);
		     	view.destroyDrawingCache();
		     	activity.finish();
	        }
	        super.onPageStarted(view, url, favicon);
	   }
}
