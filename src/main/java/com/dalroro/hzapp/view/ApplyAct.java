/*
 * Opens a sign-up web page for one item and reports a successful sign-up back to the caller.
 * initGUI reads the item id and data type from the intent extras and sets up the WebView. It then
 * starts a background task that gets the join URL and its HTML through HttpClient, and the handler
 * loads that HTML on the main thread. The WebViewClient watches for the callback URL and turns its
 * result into a toast, and on success into RESULT_OK and finish. Without extras the activity
 * finishes at once.
 */
package com.dalroro.hzapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.Result;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.net.HttpClient;

public class ApplyAct extends BaseActivity {
	final String TAG = "ApplyAct";
	private WebView webview;
	private Context context;
	private WebSettings webSettings;
	private String sid;
	private int dataType;
	/**
	 * The callback URL is passed to getJoinUrl. It is also matched by substring against each URL
	 * the WebView is about to load or has finished loading.
	 */
	private String goBackUrl = "http://www.service.example/weibo/callback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		context = this;
		this.topActivity = FeaturesUtils.getTopActivity(this);
		this.initGUI();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initGUI() {
		// 设置标题
		this.showHeader(getStr(R.string.applyTitle));
		this.showBackBtn();
		// The id keys the join request. dataType is read as an int and becomes 0 when that key is
		// absent.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			this.sid = b.getString("id");
			this.dataType = b.getInt("dataType");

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

			// Progress is passed on times 100, into setProgress's 0 to 10000 range. The WebView
			// stays hidden until progress reaches 100.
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

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean result = true;
					LogCat.i(TAG, "shouldOverrideUrlLoading" + url);
					// Matching is by substring, so goBackUrl with any query string counts.
					// "code=1" means success and returns RESULT_OK with hasApply=true. The callback
					// URL itself is not loaded; any other URL goes to the default handling.
					if (url.contains(goBackUrl)) {
						LogCat.v("shouldOverrideUrlLoading url=" + url);
						if (url.contains("code=1")) {
							ApplyAct.this.showToast(context, "报名成功!");

							Intent back_intent = new Intent();
							Bundle back_Bundle = new Bundle();
							back_Bundle.putBoolean("hasApply", true);
							back_intent.putExtras(back_Bundle);
							ApplyAct.this.setResult(Activity.RESULT_OK, back_intent);
							ApplyAct.this.finish();
						} else {
							ApplyAct.this.showToast(context, "报名失败!");
							view.goBack();
						}

						result = true;
					} else {
						result = super.shouldOverrideUrlLoading(view, url);
					}
					return result;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					LogCat.i(TAG, "onPageStarted" + url);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					LogCat.i(TAG, "onPageFinished" + url);
					// Repeats the callback check from shouldOverrideUrlLoading for a callback page
					// that loads anyway. On success it returns before the superclass call, because
					// the activity is already finishing.
					if (url.contains(goBackUrl)) {
						LogCat.v("onPageFinished url=" + url);
						if (url.contains("code=1")) {
							ApplyAct.this.showToast(context, "报名成功!");
							view.goBack();

							Intent back_intent = new Intent();
							Bundle back_Bundle = new Bundle();
							back_Bundle.putBoolean("hasApply", true);
							back_intent.putExtras(back_Bundle);
							ApplyAct.this.setResult(Activity.RESULT_OK, back_intent);
							ApplyAct.this.finish();
							return;
						} else {
							ApplyAct.this.showToast(context, "报名失败!");
							view.goBack();
						}

					}
					super.onPageFinished(view, url);
				}
			});

			// Started last, so that webview is set up by the time the handler calls loadHtml.
			this.asyTask().execute();
		} else {
			this.finish(this, "参数错误!");
		}
	}

	/**
	 * An empty base URL, as the handler passes, is replaced by the default app base, so relative
	 * links in the fetched HTML resolve against it. failUrl is handed on as the history URL.
	 */
	void loadHtml(String htmlData, String encoding, String baseUrl, String failUrl) {
		if (this.isEmpty(baseUrl)) {
			baseUrl = "http://app.service.example/app/";
		}
		webview.loadDataWithBaseURL(baseUrl, htmlData, "text/html", encoding, failUrl);
	}

	/**
	 * Returns a new task on each call. doInBackground runs off the main thread, so it only fetches
	 * the page and hands the Result to handler rather than touching the WebView.
	 */
	@Override
	protected android.os.AsyncTask<Object, Integer, Object> asyTask() {

		return new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				HttpClient http = new HttpClient(context);
				String url = http.getJoinUrl(sid, dataType, goBackUrl);
				LogCat.i(TAG, "报名URL=" + url);
				Result<String> res = http.viewHtmlInfo(url);

				Message msg = Message.obtain();
				msg.obj = res;

				LogCat.i(TAG, "code=" + res.getCode());
				handler.sendMessage(msg);
				return null;
			}

		};

	}

	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there, where the WebView may be touched. Code 1 ends the loading state and loads the record
	 * HTML with the response's encoding. Any other code ends loading with a failure message.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Result<String> res = (Result<String>) msg.obj;
			int code = res.getCode();
			if (code == 1) {
				loadingDone(true, "");
				String html = res.getRecord();
				loadHtml(html, res.getEncoding(), "", "");
			} else {
				ApplyAct.this.loadingDone(false, "数据加载失败!");
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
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
