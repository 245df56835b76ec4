/*
 * Shows one message's detail: a title and formatted time from the MessageBean passed as
 * "serial_data", a share button, and a WebView for the body. initGUI sets up the views and stores
 * the bean's detail URL in msgUrl. asyTask then fetches the HTML with HttpClient.viewHtmlInfo on a
 * worker thread and posts the result to handler, which loads it into the WebView. The
 * WebChromeClient keeps the WebView hidden until progress reaches 100, then closes the loading
 * view.
 */
package com.dalroro.hzapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.TextView;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.Result;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.MessageBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;

/**
 * 消息详情
 */
public class MessageInfor extends BaseActivity {
	static final String TAG = "MessageInfor";
	private Context context;
	private Activity topActivity;
	private WebView webview;
	private WebSettings webSettings;
	private MyWebViewClient webViewClient = new MyWebViewClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_webview);
		context = this;
		topActivity = FeaturesUtils.getTopActivity(this);
		initGUI();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initGUI() {
		showHeader(getStr(R.string.messageInforTitle));
		showBackBtn();
		Bundle bundle=getIntent().getExtras();
		if(bundle==null){
			showToast(context, "参数错误!");
			finish();
		}else{
			// The bean is final so the share listener can read it later. The share text fills
			// R.string.share_msg with the title, URL and BelongName.
			final MessageBean mBean=(MessageBean)bundle.getSerializable("serial_data");
			Button shareBtn=createRightBtn(R.drawable.btn_share_selector_bg, "", 0, 0);
			shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mBean!=null){
						String url=mBean.getUrl();
						IntentHelper.showShare(context, "资讯分享", formatStr(R.string.share_msg, mBean.Title,url,mBean.BelongName));
					}
				}
			});
			inLoading();
			TextView headerTitle=(TextView)findViewById(R.id.headerTitle);
			headerTitle.setText(mBean.Title);
		    TextView timeTxt=(TextView)findViewById(R.id.timeTxt);
		    String format="yyyy-MM-dd HH:mm";
		    // The time is reformatted as "yyyy-MM-dd HH:mm" and split at the space. A time part of
		    // "00:00" is dropped, so such a value shows only its date part.
		    String timeStr=DateFormatUtils.formatStrToStr(mBean.Created, format);
		    if(timeStr!=null){
		    	String[] timeArr=timeStr.split(" ");
		    	timeStr=timeArr[0];
		    	if(!timeArr[1].equals("00:00")){
		    	timeStr+=" "+timeArr[1];
		    	}
		    }
		    timeTxt.setText(timeStr);
		    TextView fromTxt=(TextView)findViewById(R.id.fromTxt);
		    
		    fromTxt.setVisibility(View.GONE);
			/*
			 * 下面是浏览H5网页代码
			 */
			webview = (WebView) findViewById(R.id.WebView);
			webview.requestFocus();
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);// 可用JS
			webSettings.setSupportZoom(true);// 设置可以支持缩放
			webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webview.setWebViewClient(webViewClient);
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// WebView progress runs from 0 to 100 while Activity.setProgress expects 0 to
					// 10000, hence the factor; for example, 40 becomes 4000.
					webview.setVisibility(View.GONE);
					topActivity.setProgress(progress * 100);
					if (progress == 100) {
						webview.setVisibility(View.VISIBLE);
						loadingDone(true, null);
					}
				}
			});
			// msgUrl must be set before the task starts because doInBackground reads it.
			msgUrl=mBean.getDetailUrl();
			asyTask().execute(TS_REQ_MESSAGE_DETAIL);
		}
	}
	private String msgUrl;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history; only when it cannot go back does the
		// activity handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

		/**
		 * Command code passed to asyTask and echoed as msg.what, so handler knows the message
		 * carries a Result<String>.
		 */
		private static final int TS_REQ_MESSAGE_DETAIL = 0x00A1;
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MessageInfor.TS_REQ_MESSAGE_DETAIL) {
					Result<String> res=(Result<String>)msg.obj;
					String infor=res.getRecord();
					// Loading with a base URL lets relative links and resources in the HTML
					// resolve against that base. The encoding comes from the same Result.
					webview.loadDataWithBaseURL("http://app.exhibit.example/res/", infor, "text/html", res.getEncoding(), null);
				}
			}
		};

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				if (MessageInfor.this.isEmpty(params)) {
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				}
				// 命令编号
				int action = (Integer) params[0];
				msg.what = action;
				if (action == TS_REQ_MESSAGE_DETAIL) {
					HttpClient http = new HttpClient(context);
					Result<String> res = http.viewHtmlInfo(msgUrl);
					msg.obj = res;
					handler.sendMessage(msg);
				}
				return null;
			}
		};
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogCat.i(TAG + " onConfigurationChanged", "MainView横竖屏切换");
	}


	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String src) {
			LogCat.v(src);
			// Links ending in ".pdf" are handed to whatever app handles ACTION_VIEW for that Uri,
			// and returning true stops the WebView from loading them itself. Other links follow
			// WebViewClient's default.
			if(src.endsWith(".pdf")){
					Uri uri = Uri.parse(src);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					return true;
			}else{
				return super.shouldOverrideUrlLoading(view, src);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Network images are allowed to load once a page has finished.
			webSettings.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogCat.v(TAG, "onPageStart=" + url);
			super.onPageStarted(view, url, favicon);
		}
	}
}
