/*
 * Splash screen that starts the app. onCreate starts background tasks that register the device
 * with the server and fetch a missing second appid. When an appid is already stored, another task
 * waits about 2.3 seconds first. The tasks report only through MessageHandler on the UI thread,
 * which either calls forward() to open MainView and close this screen, or shows a dialog built in
 * onCreateDialog. Dialogs hold navigation back until their handler's quit() retries forward(), and
 * the back key raises an exit question.
 */
package com.dalroro.hzapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalroro.android.common.utils.DialogUtils;
import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.Result;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AppInfoBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.SessionData;
import com.dalroro.hzapp.view.MainView;

/**
 * app 进入系统 进行初始化工作
 *
 */
public class AppStartAct extends Activity  {
	
	/**
	 * Dialog ids for showDialog and Message.what values for MessageHandler; TIPS_KEY instead makes
	 * the handler show a toast and forward.
	 */
	private static final int PROGRESS_KEY = 1;
	private static final int SELECT_KEY = 2;
	private static final int ERROR_KEY = 3;
	private static final int TIPS_KEY = 4;
	
	
	/**
	 * Action codes for requestData. FORWARD is also the Message.what that makes MessageHandler
	 * call forward().
	 */
	private static final int INITIALIZATION =100003;
	private static final int FORWARD = 100004;
	private static final int INITALIDAOAPPID = 100005;
	
	/**
	 * Text for the next dialog or toast; the handler sets it from msg.obj and onKeyDown sets it to
	 * the exit question.
	 */
	private String mMessage = "";
	
	/**
	 * The last dialog passed through onPrepareDialog. Only the dialog handler's quit() clears it,
	 * so once a dialog has been shown it can stay non-null, and the back key then takes the
	 * default path.
	 */
	private Dialog mdialog=null;

	
	private MessageHandler mh ;
	
	/**
	 * Set by forward(); while it is false, quit() on a dialog does nothing.
	 */
	private boolean isRunFinish = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.setProperty("isDedbug", "true");
		
		View layout = View.inflate(this, R.layout.main, null);
		this.setContentView(layout);
		LogCat.v(" app start ");
		
		// Created on the main thread, so messages posted by the background tasks are handled on
		// the UI thread.
		mh = new MessageHandler(this);

		// Start-up with the server runs on every launch, whether or not an appid is stored.
		requestData().execute(INITIALIZATION);
		
		//init the appid 
		SessionData session = SessionData.getInstance(this);
		String appid = session.getAppid();
		String dalroroAppid = session.getDalroroAppid();
		// An empty dalroro appid is fetched again from the server on every start.
		if( dalroroAppid == null || dalroroAppid.equals("") ){
			requestData().execute(INITALIDAOAPPID);
		}
		if( appid != null && !appid.equals("") ){
			//用户有注册过 直接进入主页面
			requestData().execute(FORWARD);
		}
		
		
	}
	
	/**
	 * If a dialog is showing, navigation waits. The dialog handler's quit() dismisses it and calls
	 * forward() again. Once the splash is finishing (the user chose to leave), nothing is started.
	 */
	void forward(){
		isRunFinish = true;
		if( !isFinishing() && (mdialog == null || !mdialog.isShowing()) ) {
			//直接进入主页面
			IntentUtils.startAct(this, MainView.class);
			this.finish();
		}

	}
	
	
	/**
	 * Runs on the background thread and reports back only through mh. It posts nothing when an
	 * appid is already stored, because the FORWARD task navigates in that case. Code 1 saves the
	 * appid and forwards, -100 and -400 mean a network error, and any other code, -200 included,
	 * means init failed.
	 */
	public void init(){
		SessionData session = SessionData.getInstance(this);
		HttpClient httpClient = new HttpClient(this);
		
		AppInfoBean appinfo = new AppInfoBean(this);
		Result<AppInfoBean> result = httpClient.startApp(appinfo);
		
		String appid = session.getAppid();
		
		Message msg=Message.obtain();
		int code = result.getCode();
		if( appid == null || appid.equals("") ){
			if( code == -100 || code == -400 ) {
				msg.what = ERROR_KEY;
				msg.obj ="网络连接错误，请检查网络是否连接!";
				mh.sendMessage(msg);
			}else if (code == 1) {
				session.setAppid(appinfo.getAppid());
				
				msg.what = FORWARD;
				mh.sendMessage(msg);
				
			}else{
				msg.what=ERROR_KEY;
				msg.obj ="应用初始化失败!";
				mh.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Returns a new task on each call because an AsyncTask instance can run only once. The first
	 * parameter selects the work. Null or empty parameters do nothing, and any other action,
	 * FORWARD included, waits 2.3 seconds and posts FORWARD. The result is null in every branch
	 * and there is no onPostExecute, so all reporting goes through mh.
	 */
	public AsyncTask<Integer, Integer, String> requestData() {

		return new AsyncTask<Integer, Integer, String>() {

			@Override
			protected String doInBackground(Integer... params) {
				if( params != null && params.length >= 1){
					int action = params[0];
					if( action == INITIALIZATION ){
						
						AppStartAct.this.init();
						
					}
					
					else if(action==INITALIDAOAPPID){
						HttpClient httpClient = new HttpClient(AppStartAct.this);
						
						AppInfoBean appinfo = new AppInfoBean(AppStartAct.this);
						// The reply from initApp is not read here.
						httpClient.initApp(appinfo);
						
						
					}
					
					else{
						//延时后直接进入主页面
						 try {
							// An interruption is ignored; it only shortens the wait, and FORWARD
							// is still posted.
							Thread.sleep(2300);
						} catch (InterruptedException e) {
						}
						Message msg=Message.obtain();
						msg.what=FORWARD;
						mh.sendMessage(msg);
					}
				}
				return null;
			}				
			
		};
	}
		
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Managed dialogs pass through here each time showDialog runs, so mdialog refers to the
		// dialog just shown.
		this.mdialog = dialog;
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Callbacks handed to the dialogs: finish() closes the splash, quit() resumes a pending
		// forward, and setResult ignores its argument.
		MyHandler handler = new MyHandler(){
			@Override
			public void setResult(Object obj) {
				
			}
			
			@Override
			public void finish() {
				AppStartAct.this.finish();
			}
			
			@Override
			public void quit() {
				if( isRunFinish ){
					if( mdialog != null ){
						mdialog.dismiss();
						mdialog = null;
					}
					AppStartAct.this.forward();
				}
			}
		};
		Dialog dialog ;
		switch (id) {
		case PROGRESS_KEY:
			// The platform builds a dialog once per id and then reuses it, so mMessage is read
			// only the first time that id is shown. The progress dialog gets no handler.
			dialog = DialogUtils.createDialog(this, id, mMessage, null);
			break;
		case SELECT_KEY:
			dialog = DialogUtils.createDialog(this, id, mMessage, handler);
			//不允许 “回退键” 取消对话框
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Consuming the back key, together with disabling outside touches, keeps the
					// exit question on screen until one of its buttons is used.
					if( keyCode == KeyEvent.KEYCODE_BACK ){
						return true;
					}
					return false;
				}
			});
			break;
		case ERROR_KEY:
			dialog = DialogUtils.createDialog(this, id, mMessage, handler);
			break;
		default:
			dialog = DialogUtils.createDialog(this, id, mMessage, handler);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			// With a dialog recorded, back falls through to the default handling; otherwise it
			// opens the exit question.
			if( mdialog != null ){
				return super.onKeyDown(keyCode, event);
			}else{
				mMessage = "你确定要退出吗？";
				showDialog(SELECT_KEY);
				return true;
			}
			
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	class MessageHandler extends Handler {		
		Context context;
		public MessageHandler(Context context) {
			this.context = context;
		}
		

		@Override
		public void handleMessage(Message msg) {
			
			if( msg.what == TIPS_KEY ){
				//直接进入主页面
				if( msg.obj != null ) mMessage = msg.obj.toString();
				Toast.makeText(context, mMessage, Toast.LENGTH_LONG).show();
				forward();
			}
			
			else if( msg.what == FORWARD ){
				
				forward();
				
			}
			else{
				// Any other code is treated as a dialog id; msg.obj, when present, replaces
				// mMessage first.
				if( msg.obj != null ) mMessage = msg.obj.toString();
				LogCat.i("MessageHandler showDialog", ""+msg.what);
				AppStartAct.this.showDialog(msg.what);
			}
		}
	}
	
}
