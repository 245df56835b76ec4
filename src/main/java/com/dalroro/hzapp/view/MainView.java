/*
 * Hosts the app's five bottom tabs, each backed by its own activity, and runs the app update
 * check. initGUI builds the tabs from inflated indicator views, hooks the third tab so it also
 * starts a scan, then calls checkUpdate(false). checkUpdate starts asyTask, which calls
 * HttpClient.checkUpdate in the background and posts the outcome to handler. The handler then
 * shows toasts or an update prompt. mIsUserCheck, dialog, mUrl and mMessage carry state between
 * these steps, and the back key is intercepted to confirm quitting.
 */
package com.dalroro.hzapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalroro.android.common.utils.DialogUtils;
import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.android.common.utils.JSONOpUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.Result;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AppInfoBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.SessionData;

import org.json.JSONObject;

public class MainView extends TabActivity {
	private Activity topActivity;
	private Dialog dialog;
	private static final int EXE_ERROR = 1000;
	private static final int CHECK_UPDATE_APP = 1001;
	private LayoutInflater mInflater;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		context=this;
		topActivity = FeaturesUtils.getTopActivity(this);
		mInflater = LayoutInflater.from(context);
		initGUI();
	}

	void initGUI() {
		 TabHost tabHost = getTabHost();
		
		Intent tabIt1 = IntentUtils.onCreateIntent(context, ExhibitHotView.class);
		View view1=getIndicator(getStr(R.string.tab_home_exhibit), R.drawable.tab_exhibitor_indicator);
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(view1).setContent(tabIt1));
		
		Intent tabIt2 = IntentUtils.onCreateIntent(context, MessageView.class);
		tabIt2.putExtra("id", "a8f5de59-3866-4f14-aac6-74a2e3ca7d65");
		View view2=getIndicator(getStr(R.string.tab_home_information), R.drawable.tab_information_indicator);
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(view2).setContent(tabIt2));
		
		Intent tabIt3 = IntentUtils.onCreateIntent(context, ZxingReusltView.class);
		View view3=getIndicator(getStr(R.string.tab_home_quickmark), R.drawable.tab_quickmark_indicator);
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(view3).setContent(tabIt3));
		
		Intent tabIt4 = IntentUtils.onCreateIntent(context, ProfileAct.class);
		View view4=getIndicator(getStr(R.string.tab_home_mine), R.drawable.tab_mine_indicator);
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(view4).setContent(tabIt4));
		
		Intent tabIt5 = IntentUtils.onCreateIntent(context, MroeView.class);
		View view5=getIndicator(getStr(R.string.tab_home_more), R.drawable.tab_more_indicator);
		tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator(view5).setContent(tabIt5));
		//其中第3个
		getTabWidget().getChildAt(2).setClickable(true);
		getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSnapshot("tab3",2,tabHost);
				
			}
		});
		checkUpdate(false);
	}
	/**
	 * Selects tab 2 if it is not already current. Then, when the hosted activity is a
	 * ZxingReusltView, it starts the scanner from it, so tapping an already selected tab still
	 * opens a scan.
	 */
	void startSnapshot(String tab,int tabId,TabHost tabhost){
		if(tabhost.getCurrentTab()!=2){
			tabhost.setCurrentTab(2);
		}
		if(tab.equals("tab3")&&tabId==2){
			Activity act=getCurrentActivity();
			if(act instanceof ZxingReusltView){
				ZxingReusltView scanAct=(ZxingReusltView)act;
			IntentHelper.showZxing(scanAct);
			}
		}
	}
	String getStr(int resId){
		return getResources().getString(resId);
	}
	private static class ViewHolder{
		ImageView image;
		TextView text;
	}
	/**
	 * Inflates a fresh tabhost_item for each tab. The icon is set only for a positive resource id
	 * and the label only for non-empty text; otherwise the layout's own content stays. The holder
	 * is kept as the view's tag.
	 */
	View getIndicator(String text,int iconRes){
		View convertView =mInflater.inflate(R.layout.tabhost_item, null);
		ViewHolder holder=new ViewHolder();
		holder.image= (ImageView) convertView.findViewById(R.id.image);
		if(iconRes>0){
			holder.image.setImageResource(iconRes);
		}
		holder.text=(TextView) convertView.findViewById(R.id.title);
		if(text!=null&&!text.equals("")){
			holder.text.setText(text);
		}
		convertView.setTag(holder);
		return convertView;
	}
	/**
	 * Set by checkUpdate before the task starts. When it is false, the "no update" and failure
	 * outcomes show nothing to the user apart from the log entry.
	 */
	private boolean mIsUserCheck;
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String title = "";
			switch (msg.what) {

			case EXE_ERROR:
				break;
			// arg1 carries the result code from asyTask: 0 means no update, 1 means the server
			// answered with a JSON record, and any other value, such as -100, is treated as a
			// failure.
			case CHECK_UPDATE_APP:
				int code = msg.arg1;
				if (code == 0) {
					if (mIsUserCheck) {
						title = "应用不需要更新!";
						ToastUtils.showMessage(context, title);
					}
				}else if (code != 1) {
					if (mIsUserCheck) {
						title = "检查程序更新失败!";
						ToastUtils.showMessage(context, title);
					}
					LogCat.e("TS_CHECCK_UPDATE_APP", "检查程序更新失败，错误代码【" + code
							+ "】");
				} else {
					JSONObject checkJobj = (JSONObject) msg.obj;
					// Even with result code 1, the record's own "code" field must be 1 for an
					// update to be offered. The prompt is only built when "url" is non-empty;
					// otherwise nothing is shown.
					if (JSONOpUtils.getIntData(checkJobj, "code") != 1) {
						if (mIsUserCheck) {
							title = "应用不需要更新！!";
							ToastUtils.showMessage(context, title);
						}
					} else {
						String url = JSONOpUtils.getString(checkJobj, "url");
						msg.arg1 = code;
						if(url!=null&&!url.equals("")){
						String tips = JSONOpUtils.getString(checkJobj, "Tips");
						// With no "Tips" text a plain question is shown; otherwise the tips are
						// placed between line breaks inside the question.
						if(tips==null||tips.equals("")){
							mMessage = "检查到有新的软件版本，是否现在更新？";
						}else{
							mMessage = "检查到有新的软件版本,版本信息如下:\r\n"+tips+" \r\n是否现在更新？";
						}
						mUrl=url;
						dialog = DialogUtils.createDialog(topActivity,
								2, mMessage,
								new MyHandler() {

									@Override
									public void setResult(Object obj) {
									}

									@Override
									public void quit() {
										dialog.dismiss();
									}

									// The confirm action opens mUrl through IntentHelper.showWeb
									// and turns any exception into a toast.
									@Override
									public void finish() {
										try {
											IntentHelper.showWeb(context, mUrl);
										} catch (Exception e) {
											ToastUtils.showMessage(context, "打开应用新版本失败,请稍后再试!");
											
										}
									}
								});
						dialog.show();
					}}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 检查应用升级版本
	 * @param isUserCheck 是否用户主动检查
	 */
	public void checkUpdate(boolean isUserCheck) {
		// A user-triggered check shows a waiting dialog, which asyTask dismisses before it
		// contacts the server.
		if(isUserCheck){
			String message="正在检查，请稍候...";
			dialog=DialogUtils.createDialog(context,1, message, null);
			dialog.show();
		}
		mIsUserCheck=isUserCheck;
		int action=CHECK_UPDATE_APP;
		// The action code goes first and the flag second, matching the order in which asyTask
		// reads params.
		asyTask().execute(action,isUserCheck);
	}
	private String mUrl;
	private String mMessage;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key (repeat count 0) opens the quit dialog, and
		// returning true consumes the event. Confirming ends the whole process with System.exit
		// rather than finishing the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			String message = "退出应用程序!";
			dialog = DialogUtils.createDialog(topActivity,
					2, message, new MyHandler() {
						@Override
						public void setResult(Object obj) {

						}

						@Override
						public void quit() {
							dialog.dismiss();
						}

						@Override
						public void finish() {
							dialog.dismiss();
							System.exit(1);
						}
					});
			dialog.show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * Decides whether an automatic check is due. A missing "last_check_time" reads as 0, meaning
	 * never checked, so the result is true. Otherwise the elapsed milliseconds are divided by one
	 * day and truncated: 23 hours gives 0 and returns false, while 25 hours gives 1 and the
	 * AUTOCHECKUPDATE setting (default 1) decides.
	 */
	public boolean needCheck(){
		SharedPreferences sp = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		long lastTime=sp.getLong("last_check_time", 0);
		boolean isNeed=true;
		if(lastTime==0){
			isNeed=true;
		}else{
		    long ms = System.currentTimeMillis()-lastTime;
		    int day = (int) (ms / (24*60*60*1000));
		    if(day<1){
		    	isNeed=false;
		    }else{
		    	int autoCheck=sp.getInt("AUTOCHECKUPDATE", 1);//默认是执行自动检查
		    	if(autoCheck==1){
		    		isNeed=true;
		    	}else{
		    		isNeed=false;
		    	}
		    }
		}
		return isNeed;
	}

	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				if(params==null||params.length<1){
					msg.what=EXE_ERROR;
					handler.sendMessage(msg);
					return null;
				}
				int action = (Integer) params[0];
				msg.what = action;

				if (action == CHECK_UPDATE_APP) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
					// A missing second parameter is treated as an automatic check.
					boolean isUserCheck=false;
					if(params.length>1){
						isUserCheck =(Boolean) params[1];
					}
					msg.arg1=0;
					// When the check is automatic and needCheck returns false, no message is sent,
					// so handler shows nothing.
					if(isUserCheck||needCheck()==true){
					AppInfoBean appinfo = new AppInfoBean(context);
					// 应用名称
					String targetName = appinfo
							.getSoftwareName();
					// 应用版本
					String version = appinfo
							.getSoftwareVersion();
					String appid = SessionData.getInstance(context).getAppid();
					SharedPreferences sp = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
					HttpClient httpClient = new HttpClient(context);
					Result<JSONObject> checkRes = httpClient.checkUpdate(appid, targetName, version);
					int code=checkRes.getCode();
					// Only results 0 and 1 record last_check_time. A failure, including -100,
					// therefore lets the next automatic check run without waiting a day.
					if(code==-100){
						msg.arg1= code;
					}else if(code==0){
						SharedPreferences.Editor edit = sp.edit();
						edit.putLong("last_check_time", System.currentTimeMillis());
						edit.commit();
						msg.arg1= code;
					}else if(code==1){
						msg.arg1= code;
						msg.obj=checkRes.getRecord();
						//修改上一次时间
						SharedPreferences.Editor edit = sp.edit();
						edit.putLong("last_check_time", System.currentTimeMillis());
						edit.commit();
					}else{
						msg.arg1= code;
					}
					handler.sendMessage(msg);
					}
				}
				return null;
			}
		};
	}
}
