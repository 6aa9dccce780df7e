package com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telbetro.mobile.gandongshangwu.custormer.ServerTest;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.TestApp;
import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.activity.moreoption.share.tencent.OAuthV1AuthorizeWebView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/**
 * Sharing from the bottom bar's share tab to Sina and Tencent on the SDK stand-ins; a success is
 * recorded on the stand-in server.
 */
public class ShareContentActivityTest extends ServerTest {
	private YunMapActivity map;

	@Before
	public void setUp() throws Exception {
		map = TestApp.startApp();
	}

	/** Taps the home map's share tab and types the content. */
	private ShareContentActivity openShare(String content) throws Exception {
		map.findViewById(R.id.btn_share).performClick();
		ShareContentActivity share = TestApp.follow(map, ShareContentActivity.class);
		share.contentEdit.setText(content);
		return share;
	}

	/** Taps the Tencent button and lets the authorize page see the redirect with the verifier. */
	private void shareToTencent(ShareContentActivity share) throws Exception {
		share.findViewById(R.id.btn_share_tencent).performClick();
		// The intent is peeked, not taken, so follow below still finds it. It is kept so the
		// authorize result can be handed back against the same request.
		Intent request = shadowOf(share).peekNextStartedActivity();
		OAuthV1AuthorizeWebView auth = TestApp.follow(share, OAuthV1AuthorizeWebView.class);
		// The authorize screen's content is a LinearLayout whose first child is its web view.
		WebView web = (WebView) ((LinearLayout) shadowOf(auth).getContentView()).getChildAt(0);
		// The client's page-start hook is called directly with the redirect URL that carries the
		// verifier. The authorize screen should finish on it with result code 1.
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"https://open.t.qq.com/cgi-bin/authorize?checkType=verifycode&v=123456", null);
		assertTrue(auth.isFinishing());
		assertEquals(1, shadowOf(auth).getResultCode());
		// The result is delivered by hand, because Robolectric does not route a finished
		// activity's result back to its caller.
		shadowOf(share).receiveResult(request, 1, shadowOf(auth).getResultIntent());
	}

	private List<Map<String, List<String>>> waitForShares(final int count) throws Exception {
		// Shares are recorded asynchronously, so this waits until at least count records exist.
		// Callers read the newest one at index count - 1.
		TestApp.waitFor(() -> server.records("/u/usershare/create").size() >= count);
		return server.records("/u/usershare/create");
	}

	@Test
	public void sharesToSinaThenTencentAndRecordsEach() throws Exception {
		// Sina: the stand-in signs in, the token is stored and the status is posted
		ShareContentActivity share = openShare("新浪：代驾一键叫到");
		share.findViewById(R.id.btn_share_sina).performClick();
		Map<String, List<String>> sina = waitForShares(1).get(0);
		// shareType 2 marks a Sina share; Tencent shares are checked as 3 below.
		assertEquals("2", sina.get("shareType").get(0));
		assertEquals("新浪：代驾一键叫到", sina.get("shareContent").get(0));
		assertTrue(share.prefs.getString("sina_key_access_token", "").length() > 0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());

		// Tencent: authorised through the authorize page, then posted
		shareToTencent(openShare("腾讯：代驾一键叫到"));
		Map<String, List<String>> tencent = waitForShares(2).get(1);
		assertEquals("3", tencent.get("shareType").get(0));
		assertEquals("腾讯：代驾一键叫到", tencent.get("shareContent").get(0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedSharesShowWhyAndRecordNothing() throws Exception {
		// the Sina stand-in refuses an empty status: shown as "too often"
		ShareContentActivity share = openShare("");
		share.findViewById(R.id.btn_share_sina).performClick();
		TestApp.waitFor(() -> "分享太频繁了，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// the stored token, not yet expired, is used without signing in again
		String token = share.prefs.getString("sina_key_access_token", "");
		share.contentEdit.setText("再分享一次");
		share.findViewById(R.id.btn_share_sina).performClick();
		waitForShares(1);
		assertEquals(token, share.prefs.getString("sina_key_access_token", ""));

		// the Tencent stand-in refuses empty content: shown as a failure
		shareToTencent(openShare(""));
		TestApp.waitFor(() -> "分享失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
		// There is still only one record, so the refused Tencent share added none.
		assertEquals(1, server.records("/u/usershare/create").size());
	}
}
