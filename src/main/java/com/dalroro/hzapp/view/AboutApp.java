/*
 * Shows the about page bundled in the app's assets in a WebView, under a header with a back
 * button. onCreate sets the layout and records the top activity, then builds the screen. The
 * WebView's progress reports drive the top activity's progress bar and end the loading state. The
 * back key steps through the page's history before it leaves the screen.
 */
package com.dalroro.hzapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.ciaar.R;

public class AboutApp extends BaseActivity {

	private WebView webview;
	private Context context;
	private WebSettings webSettings;
	private Activity topActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		context = this;
		// topActivity receives the setProgress calls from the progress callback below, so it must
		// be set before initGUI runs.
		this.topActivity = FeaturesUtils.getTopActivity(this);
		this.initGUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initGUI() {
		// 设置标题
		this.showHeader(getStr(R.string.aboutAppTitle));
		this.showBackBtn();

		// 显示窗载
		inLoading();

		webview = (WebView) findViewById(R.id.WebView);
		webview.requestFocus();
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings = webview.getSettings();
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 设置是否可以缩放
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
		// 设置字体编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 提高渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.loadUrl("file:///android_asset/about.html");
		// Each progress report hides the WebView and passes the value times 100 to the top
		// activity, which fits setProgress's 0 to 10000 range: 42 percent becomes 4200. Only at
		// 100 is the view shown again and the loading state ended.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				webview.setVisibility(View.GONE);
				topActivity.setProgress(progress * 100);
				if (progress == 100) {
					webview.setVisibility(View.VISIBLE);
					loadingDone(true, null);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first steps back in the page history. The superclass handles the key only when
		// there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogCat.i("MessageInfor onConfigurationChanged", "MainView横竖屏切换");
		} else {
			LogCat.i("MessageInfor onConfigurationChanged", "MainView横竖屏切换");
		}

	}

}
