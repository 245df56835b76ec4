/*
 * Tests the Sina Weibo binding screen by standing in for the browser. bind opens the screen from
 * the More tab and waits until its WebView has loaded the authorize address. It then hands a
 * callback address straight to the page's WebViewClient and waits for the screen to finish. The
 * granted case checks the toast, the token given to the BindWeiboCallback and what lands in the
 * hyt preferences; the denied case checks that nothing was stored.
 */
package com.dalroro.hzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.dalroro.android.common.weibo.BindWeiboCallback;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.view.MroeView;
import com.dalroro.hzapp.view.ProfileAct;
import com.dalroro.hzapp.weibo.SinaWeiboUtils;
import com.dalroro.hzapp.weibo.WeiboBindView;
import com.dalroro.hzapp.weibo.WeiboUtils;

/** Weibo binding: the authorisation page's callback is parsed and the access kept, or refused. */
public class WeiboBindTest extends AppTest {

	/** Opens the binding screen from the More tab's row, waits for the authorisation page, then sends the browser to url. */
	private static WeiboBindView bind(String url, BindWeiboCallback callback) {
		MroeView more = open(MroeView.class, new Intent());
		more.findViewById(R.id.profileTxt).performClick();
		// The callback is installed before WeiboBindView is created from the started intent.
		WeiboUtils.setCallback(callback);
		Intent next = nextStarted();
		assertEquals(WeiboBindView.class.getName(), next.getComponent().getClassName());
		WeiboBindView bind = open(WeiboBindView.class, next);
		WebView web = (WebView) bind.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(SinaWeiboUtils.URL_OAUTH2_AUTHORIZE));
		// Calling shouldOverrideUrlLoading directly does what a redirect to the callback address
		// would do in a browser.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		waitFor(bind::isFinishing);
		return bind;
	}

	@Test
	public void grantedAccessIsKept() {
		assertTrue(login("demo@example.com", "123456"));
		String[] token = new String[1];
		// The fragment carries token 2.00tok, a lifetime of 86400 seconds and uid 1700001, the
		// values checked below.
		WeiboBindView bind = bind(WeiboBindView.CALLBACKURL_OAUTH2 + "#access_token=2.00tok&expires_in=86400&uid=1700001", new BindWeiboCallback() {
			public void callback(Activity activity, String t, String tokenSecret, int weiboType) {
				token[0] = t;
			}

			public void errorback(Activity activity, int weiboType) {
			}
		});
		assertEquals("新浪微博授权成功", ShadowToast.getTextOfLatestToast());
		assertEquals("the binding's caller gets the token", "2.00tok", token[0]);
		SharedPreferences sp = bind.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		// The uid from the callback is kept under a key ending in the logged-in user's id, u-1001.
		assertEquals("1700001", sp.getString("screen_name_u-1001", null));
		// The grant time is stored in minutes since the epoch; allowing a difference of one covers
		// a minute boundary crossed between the bind and this check, e.g. stored 100 and read 101.
		assertTrue(Math.abs(System.currentTimeMillis() / 60000 - sp.getLong("weibo_shouquan_time", 0)) <= 1);
		ProfileAct profile = open(ProfileAct.class, new Intent());
		assertEquals("切换账号", ((TextView) profile.findViewById(R.id.weiboTxt)).getText().toString());
	}

	@Test
	public void deniedAccessKeepsNothing() {
		WeiboBindView bind = bind(WeiboBindView.CALLBACKURL_OAUTH2 + "?error=access_denied", null);
		assertEquals("您取消了新浪微博的授权操作!", ShadowToast.getTextOfLatestToast());
		SharedPreferences sp = bind.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		assertFalse(sp.contains("weibo_token"));
		assertFalse(sp.contains("weibo_shouquan_time"));
	}
}
