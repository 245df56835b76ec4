/*
 * Runs a Sina Weibo OAuth2 authorization inside a WebView and hands the result to a registered
 * BindWeiboCallback. onCreate starts an AUTHENTICATION task that fetches the authorization URL off
 * the main thread and posts LOADURL to MyHandler, which loads it into the WebView. The
 * WebViewClient watches each navigation; when the URL starts with CALLBACKURL_OAUTH2 or carries
 * error markers, it stores the URL in weibo_url and runs a BIND_WEIBO task. That task parses the
 * URL, saves the token, and posts TIPS_KEY, whose handling toasts a message and calls forward to
 * report the result and finish. weibo_url, authToken and authTokenSecret are shared between the
 * main thread and the background tasks.
 */
package com.dalroro.hzapp.weibo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.weibo.BindWeiboCallback;
import com.dalroro.ciaar.R;
import com.weibo.net.AccessToken;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

public class WeiboBindView extends Activity {
	/**
	 * Message codes for MyHandler. PROGRESS_KEY and SUCCESS are both 1, but SUCCESS is only
	 * compared against arg1, never against what.
	 */
	private static final int PROGRESS_KEY = 1;
	private static final int PROGRESS_DONE = 16;
	private static final int LOADURL = 1003;
	private static final int TIPS_KEY = 4;
	public static final String qcallbackurl = "weibotest://QWeiboActivity";
	public static final String WEIBOTYPEKEY = "weiboType";
	private Activity topActivity;
	/**
	 * AUTHENTICATION and BIND_WEIBO are the actions passed to getTask().execute and dispatched in
	 * doInBackground.
	 */
	private static final int AUTHENTICATION = 1002;
	private static final int BIND = 1001;
	private static final int BIND_WEIBO = 20003;
	private static final int SUCCESS = 1;

	private WebView wbView;

	private ProgressBar progressbar;
	private TextView progressTip;
	private ImageView imageTip;
	private Button progressRetryBtn;
	private LinearLayout progressLayout;

	private Uri backUri;

	private String authToken;
	private String authTokenSecret;
	private Context ctx;

	/**
	 * Written on the main thread by the WebViewClient before each BIND_WEIBO task starts, then
	 * read by that task on its worker thread.
	 */
	private String weibo_url = "";

	public static final int TYPESINA = 1;
	public static final int TYPETECENT = 2;

	/**
	 * Taken from the intent extra. If the extra is absent it stays 0, which matches neither
	 * TYPESINA nor TYPETECENT.
	 */
	private int weiboType;

	private boolean isreturn;

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		topActivity = FeaturesUtils.getTopActivity(this);
		ctx = this;
		setContentView(R.layout.weibo_bind_view);
		handler = new MyHandler();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			weiboType = bundle.getInt(WEIBOTYPEKEY);
		}

		TextView txtTitle = (TextView) findViewById(R.id.titleTxt);
		txtTitle.setText(R.string.weiboBindTitle);
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setBackgroundResource(R.drawable.btn_back_selector);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
		// Must run before init, because init calls inLoading, which dereferences the progress
		// views looked up here.
		onCreateLoding();
		init();
		handler.sendEmptyMessage(PROGRESS_KEY);
		getTask().execute(AUTHENTICATION);
	}

	private void init() {
		inLoading();
		wbView = (WebView) findViewById(R.id.webView);

		wbView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wbView.requestFocus();
		// Cache, history, form data and saved passwords are cleared or disabled so each
		// authorization starts without pages or credentials from an earlier session.
		wbView.clearCache(true);
		wbView.clearHistory();
		wbView.clearFormData();
		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setSupportZoom(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		wbView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL itself; only the final
				// branch lets it load.
				boolean _return = true;
				String tempURL = url.toLowerCase();

				if (tempURL.startsWith("sms")) {
					IntentUtils.sendSms(ctx, tempURL, "");
				} else if (url.startsWith(CALLBACKURL_OAUTH2)) {
					weibo_url = url;
					getTask().execute(BIND_WEIBO);
				} else if (url.contains("error_uri")
						|| url.contains("error_code")) {
					weibo_url = url;
					getTask().execute(BIND_WEIBO);
				} else {
					handler.sendEmptyMessage(PROGRESS_KEY);
					_return = super.shouldOverrideUrlLoading(view, url);
				}

				return _return;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				// Repeats the checks from shouldOverrideUrlLoading so callback URLs are caught
				// even when that method was not consulted for them. stopLoading and goBack keep
				// the callback page from rendering.
				String tempURL = url.toLowerCase();

				if (tempURL.startsWith("sms")) {
					IntentUtils.sendSms(ctx, tempURL, "");
				} else if (url.startsWith(CALLBACKURL_OAUTH2)) {
					weibo_url = url;
					getTask().execute(BIND_WEIBO);
					view.stopLoading();
					view.goBack();
				} else if (url.contains("error_uri")
						|| url.contains("error_code")) {
					weibo_url = url;
					getTask().execute(BIND_WEIBO);
					view.stopLoading();
					view.goBack();
				} else {
					handler.sendEmptyMessage(PROGRESS_KEY);
					super.onPageStarted(view, url, favicon);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("BindWeiboView", "errorCode:" + errorCode);
				// Shows the failure text in the tips layout and hides the WebView, so the user
				// sees the error instead of a blank page.
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
					progressTip.setText("绑定微博失败:"
							+ (description == null ? "未知错误" : description));
					progressbar.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				} else {
					showToast("绑定微博失败:" + description);
				}

			}
		});
		wbView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the page is fully loaded, so the loading overlay is hidden.
				if (newProgress == 100) {
					handler.sendEmptyMessage(PROGRESS_DONE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

	}

	private void loadUrl(final WebView view, final String url) {
		Log.v("BindWeiboVIew", "loadUrl:" + url);
		handler.sendEmptyMessage(PROGRESS_KEY);
		// A WebView may only be driven from the main thread, where handler runs.
		handler.post(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(PROGRESS_KEY);
				try {
					view.loadUrl(url);
				} catch (Exception ex) {
					Message msg = Message.obtain();
					msg.what = TIPS_KEY;
					msg.obj = "微博绑定失败！";
					handler.sendMessage(msg);
					Log.e("BindWeiboVIew", "loadUrl:" + url, ex);
				}
			};
		});
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can be executed only once.
	 */
	public AsyncTask<Integer, Object, Object> getTask() {
		return new AsyncTask<Integer, Object, Object>() {

			@Override
			protected Object doInBackground(Integer... params) {
				if (params == null || params.length < 1) {
					Log.e("getTask", "参数错误！");
					return null;
				}
				int action = params[0];
				// One message per run. arg1 stays 0 unless authorization succeeds, so forward
				// treats every other outcome as an error.
				Message msg = Message.obtain();
				if (action == AUTHENTICATION) {
					String url = null;
					try {
						url = SinaWeiboUtils.getAuthenticationURL2(ctx,
								CALLBACKURL_OAUTH2);
					} catch (WeiboException e) {
						Log.e("WebViewActivity", "getAuthenticationURL", e);
					}
					if (url == null) {
						msg.what = TIPS_KEY;
						msg.obj = "获取微博授权页面失败!";
						handler.sendMessage(msg);
					} else {
						msg.what = LOADURL;
						msg.obj = url;
						handler.sendMessage(msg);
					}
				} else if (action == BIND_WEIBO) {
					String tips = null;
					msg.what = TIPS_KEY;
					if (weibo_url != null) {
						if (weiboType == TYPESINA) {
							// For a URL carrying access_token=abc&expires_in=3600&uid=42, the
							// Bundle yields token "abc", expires_in "3600" and uid "42". Success
							// requires both error and error_code to be absent.
							Bundle values = Utility.parseUrl(weibo_url);
							String error = values.getString("error");
							String error_code = values.getString("error_code");
							if (error == null && error_code == null) {
								String token = values.getString("access_token");
								String expires_in = values
										.getString("expires_in");
								String uid = values.getString("uid");
								// The token is built with an empty secret, so authTokenSecret is
								// whatever getSecret returns for it.
								AccessToken accessToken = new AccessToken(
										token, "");
								accessToken.setExpiresIn(expires_in);
								accessToken.setToken(token);
								Weibo weibo = Weibo.getInstance();
								weibo.setAccessToken(accessToken);
								authToken = token;
								authTokenSecret = accessToken.getSecret();
								SinaWeiboUtils.saveWeiboAccess(topActivity,
										token, authTokenSecret, uid,
										accessToken.getExpiresIn());
								tips = "新浪微博授权成功";
								msg.arg1 = SUCCESS;
							} else if ((error != null && error
									.equals("access_denied"))
									|| (error_code != null && error_code
											.equals("21330"))) {
								tips = "您取消了新浪微博的授权操作!";
								Log.e("BindWeiboCallbackView", tips);
							} else {
								tips = "很抱歉新浪微博授权失败！";
								Log.e("BindWeiboCallbackView",
										"新浪微博授权返回异常:error=" + error
												+ ",error_code=" + error_code);
							}
						}
						// When weiboType is not TYPESINA, tips is still null and arg1 is 0, so the
						// activity reports an error and finishes.
						msg.obj = tips;
						handler.sendMessage(msg);
					}

				}
				return null;
			}
		};
	}

	public void showToast(String errorMsg) {
		ToastUtils.showMessage(ctx, errorMsg);
	}

	/**
	 * The callback is cleared after one use, so a second call only finishes. Any result other than
	 * SUCCESS is reported as an error.
	 */
	void forward(int result) {
		BindWeiboCallback bindWeiboCallback = WeiboUtils.getCallback();
		if (bindWeiboCallback != null) {
			if (result == SUCCESS) {
				bindWeiboCallback.callback(this, authToken, authTokenSecret,
						1);
				WeiboUtils.setCallback(null);
			} else {
				bindWeiboCallback.errorback(this, 1);
				WeiboUtils.setCallback(null);
			}
		}
		// Runs whether or not a callback was registered, so the activity always closes here.
		finish();
	}

	/**
	 * Created in onCreate on the main thread, so its messages are handled there. This lets the
	 * background tasks trigger view changes.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_KEY:
				inLoading();
				break;
			case PROGRESS_DONE:
				loadingDone(true, null);
				break;
			case TIPS_KEY:
				String errorMsg = (String) msg.obj;
				showToast(errorMsg);
				// Every TIPS_KEY message ends the flow through forward, including a failed URL
				// fetch or load. Only arg1 equal to SUCCESS reports the token.
				forward(msg.arg1);
				break;
			case LOADURL:
				String url = (String) msg.obj;
				loadUrl(wbView, url);
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		// Back first steps through the WebView history. Only on the first page does it report a
		// failure result and close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wbView.canGoBack()) {
				wbView.goBack();
			} else {
				isreturn = true;
				forward(0);
			}
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	private void onCreateLoding() {
		// Each view is looked up only once. Later calls keep the cached references.
		if (progressLayout == null) {
			progressLayout = (LinearLayout) findViewById(R.id.tipsLayout);
		}
		if (progressbar == null) {
			progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		}
		if (progressTip == null) {
			progressTip = (TextView) findViewById(R.id.progressTips);
		}
		if (imageTip == null) {
			imageTip = (ImageView) findViewById(R.id.progressImgTip);
		}
		if (progressRetryBtn == null) {
			progressRetryBtn = (Button) findViewById(R.id.progressRetryBtn);
		}
	}

	synchronized void inLoading() {
		progressLayout.setVisibility(View.VISIBLE);
		imageTip.setVisibility(View.GONE);
		progressRetryBtn.setVisibility(View.GONE);
		progressTip.setText(R.string.progressTip);
		progressbar.setVisibility(View.VISIBLE);
		progressRetryBtn.setVisibility(View.GONE);
	}

	/**
	 * On success the whole overlay is hidden. On failure it stays visible with the tip, or
	 * loadFailedTip when the tip is null or empty, and the error image is shown.
	 */
	synchronized void loadingDone(boolean success, String tip) {
		progressbar.setVisibility(View.GONE);
		if (!success) {
			progressLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(tip)) {
				progressTip.setText(R.string.loadFailedTip);
			} else {
				progressTip.setText(tip);
			}

			imageTip.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);
		}
	}

	public static final String CALLBACKURL = "http://app.shopdemo.example/app/";
	/**
	 * Passed as the redirect to getAuthenticationURL2 and also used as the prefix matched in the
	 * WebViewClient. The authorization page must redirect to exactly this address, or success is
	 * never detected.
	 */
	public static final String CALLBACKURL_OAUTH2 = "http://www.shopdemo.example/weibo/callback";

}
