/*
 * Shows the details of one event whose id and exhibition title arrive as intent extras. Each
 * network or database step runs in a fresh AsyncTask from asyTask, keyed by an action code in
 * params[0]. The task posts that code back as msg.what to handler, which updates the views. The
 * event loaded by the initialization task is kept in ebean and read by the later share, collect,
 * apply and browse-record steps. The share and bottom buttons stay unclickable until
 * initContentComp runs after a successful load.
 */
package com.dalroro.hzapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.Result;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.dao.impl.BrowseRoecordDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;

/**
 * 活动详细页面
 */
@SuppressLint("HandlerLeak")
public class EventInforAct extends BaseActivity implements OnClickListener{
	private Context context;
	
	/**
	 * Assigned by the initialization task on the background thread; null until that task returns.
	 */
	private EventBean ebean;
	//活动id和展会名称
	private String eventID,exhName;
	//分享、收藏、报名按钮
	private Button shareBtn;
	private TextView collBtn,applyBtn;
	private Drawable collDraw,unCollDraw,applyDraw,unApplyDraw;
	
	/**
	 * Action codes used both as the task's first parameter and as msg.what, so they must differ
	 * from the inherited EXE_ codes the handler also compares against.
	 */
	static final int COLLECT_OPERATE = 1002;
	static final int APPLY_OPERATE = 1003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventinfor_view);
		context = this;
		
		showHeader(getStr(R.string.eventInforTitle));
		final Button btn = createLeftBtn(R.drawable.btn_back_selector,"",0,0);
		btn.setOnClickListener(this);
		
		shareBtn = createRightBtn(R.drawable.btn_share_selector_bg, "",0,0);
		// Sharing stays disabled until initContentComp has an event to share.
		shareBtn.setClickable(false);
		
		collDraw = getResources().getDrawable(R.drawable.icon_favr_sel);
		// setCompoundDrawables uses each drawable's existing bounds, so the bounds are set once
		// here to the minimum size; without them the icons would draw with empty bounds.
		collDraw.setBounds(0, 0, collDraw.getMinimumWidth(), collDraw.getMinimumHeight());
		
		unCollDraw = getResources().getDrawable(R.drawable.icon_favr02);
		unCollDraw.setBounds(0, 0, unCollDraw.getMinimumWidth(), unCollDraw.getMinimumHeight());
		
		applyDraw = getResources().getDrawable(R.drawable.icon_apply02);
		applyDraw.setBounds(0, 0, applyDraw.getMinimumWidth(), applyDraw.getMinimumHeight());
		
		unApplyDraw = getResources().getDrawable(R.drawable.icon_apply_no);
		unApplyDraw.setBounds(0, 0, unApplyDraw.getMinimumWidth(), unApplyDraw.getMinimumHeight());
		
		initBottomComp();
		
		Bundle bundle = getIntent().getExtras();
		// Without extras there is no event id to load, so the screen closes with an error message.
		if(bundle == null){
			LogCat.v("参数错误!");
			finish(context,"参数错误!");
		}else{
			eventID = bundle.getString("id");
			exhName = bundle.getString("title");
			setMyHandler(dialogHandler);
			inLoading();
			asyTask().execute(EXE_INITIALIZATION);
		}
	}
	
	/**
	 * 初始化底部收藏、报名按钮
	 */
	void initBottomComp(){
		// Each bottom button takes half the screen width, for example 540 pixels on a 1080-pixel
		// screen; both layouts share the same params object.
		int btnW = getScreenWidth()/2;
		LogCat.i("btnW="+btnW);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnW,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout collLayout = (LinearLayout) findViewById(R.id.collBtn);
		collLayout.setLayoutParams(params);
		
		collLayout.setClickable(false);
		// Both layouts contain a child with the id textView, so each lookup is scoped to its own
		// layout.
		collBtn = (TextView) collLayout.findViewById(R.id.textView);
		int shulineH = getViewHeight(collLayout);
		LogCat.v("CollLayout height="+shulineH);
		
		View shuline = findViewById(R.id.shuline);
		// The divider between the two buttons is 1 pixel wide and as tall as getViewHeight reports
		// for the collect layout.
		LinearLayout.LayoutParams sxParams = new LinearLayout.LayoutParams(1,shulineH);
		shuline.setLayoutParams(sxParams);
		
		LinearLayout applyLayout = (LinearLayout) findViewById(R.id.applyBtn);
		applyLayout.setLayoutParams(params);
		applyLayout.setClickable(false);
		applyBtn = (TextView) applyLayout.findViewById(R.id.textView);
	}
	
	
	/**
	 * 加载详细内容
	 */
	void initContentComp(){
		TextView nameTxt = (TextView)findViewById(R.id.nameTxt);
		nameTxt.setText(ebean.Name);
		
		TextView timeTxt = (TextView)findViewById(R.id.timeTxt);
		String time = DateFormatUtils.formatDate(ebean.DateStart, ebean.DateEnd, "yyyy-MM-dd HH:mm:ss");
		// horizontalLine shows only when both time and address are non-empty: an empty time hides
		// it, and an empty address hides it again, while the address branch never re-shows it.
		if(TextUtils.isEmpty(time)){
			timeTxt.setVisibility(View.GONE);
			findViewById(R.id.horizontalLine).setVisibility(View.GONE);
		}else{
			timeTxt.setVisibility(View.VISIBLE);
			findViewById(R.id.horizontalLine).setVisibility(View.VISIBLE);
			timeTxt.setText(time);
		}

		TextView addressTxt = (TextView)findViewById(R.id.addressTxt);
		
		if(TextUtils.isEmpty(ebean.getActivityAddress())){
			addressTxt.setVisibility(View.GONE);
			findViewById(R.id.horizontalLine).setVisibility(View.GONE);
		}else{
			addressTxt.setVisibility(View.VISIBLE);
			addressTxt.setText(ebean.getActivityAddress());		
			addressTxt.setOnClickListener(this);
		}
		
		TextView inforTxt = (TextView)findViewById(R.id.inforTxt);
		if(TextUtils.isEmpty(ebean.ActivityRemark)){
			inforTxt.setVisibility(View.GONE);
		}else{
			inforTxt.setVisibility(View.VISIBLE);
			// The remark is rendered as HTML rather than shown as raw markup.
			inforTxt.setText(Html.fromHtml(ebean.ActivityRemark));
		}
		
		shareBtn.setClickable(true);
		shareBtn.setOnClickListener(EventInforAct.this);
		
		findViewById(R.id.collBtn).setClickable(true);
		findViewById(R.id.collBtn).setOnClickListener(this);
		
		findViewById(R.id.applyBtn).setClickable(true);
		findViewById(R.id.applyBtn).setOnClickListener(this);
		
		
		// Only IsFavor equal to 1 shows the filled icon; any other value, including the -1 stored
		// after a removal, shows the outline.
		if(ebean.IsFavor == 1){
			collBtn.setCompoundDrawables(collDraw, null,null, null);
		}else{
			collBtn.setCompoundDrawables(unCollDraw, null, null, null);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.leftBtn:
			// The back button goes through onKeyDown so it saves the browse record the same way
			// the back key does.
			onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			break;
		case R.id.rightBtn:
			// Sharing needs the loaded event; a press before loading does nothing.
			if(ebean != null){
				String content = formatStr(R.string.share_event, exhName, ebean.Name,ebean.getTime(),ebean.getActivityAddress());
				IntentHelper.showShare(context, "活动分享", content);
			}
			break;
		case R.id.addressTxt:
			IntentHelper.showMap(context, ebean.getActivityAddress(), "");
			break;
		case R.id.collBtn:
			LogCat.v("收藏操作!");
			if(!isLoging()){
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else{
				// A favourited event sends -1 to remove it, and any other state sends 1 to add it;
				// this value travels as params[1] and comes back as msg.arg2.
				if(ebean.IsFavor == 1){	
					mDialogMsg = "请稍等...";
					showDialog(1);
					asyTask().execute(COLLECT_OPERATE,-1);
				}else{
					mDialogMsg = "请稍等...";
					showDialog(1);
					asyTask().execute(COLLECT_OPERATE,1);
				}
			}
			break;
		case R.id.applyBtn:
			LogCat.v("报名操作!");
			if(!isLoging()){
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else{
				SharedPreferences sp = getSP();
				// A stored 1 under event_ plus the event id marks the event as already applied
				// for, so the button is disabled without a network call; -1 is the default when
				// nothing is stored.
				int applyState = sp.getInt("event_"+ebean.ID,-1);
				if(applyState == 1){
					showToast(context, "您已报经名"+ebean.Name);
					applyBtn.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
					applyBtn.setCompoundDrawables(unApplyDraw, null, null, null);
					applyBtn.setClickable(false);
				}else{
					mDialogMsg = "请稍等...";
					showDialog(1);
					asyTask().execute(APPLY_OPERATE);
				}
			}
			break;
		}
	}
	
	/**
	 * 按键返回按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			LogCat.i("EventInforAct", "返回保存活动浏览记录");
			if(ebean != null){
				// The save task runs in the background after finish, reading ebean and exhName.
				asyTask().execute(EXE_UPDATE);	
			}
			finish();
			System.gc();
		}
		return super.onKeyDown(keyCode,event);
	}


	/**
	 * A new AsyncTask is created on every call because an AsyncTask instance can be executed only
	 * once.
	 */
	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				// With no parameters only EXE_ERROR is posted.
				if(isEmpty(params)){
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				}else{
					// params[0] must be an Integer action code. COLLECT_OPERATE also needs the opt
					// value in params[1].
					int action = (Integer)params[0];
					msg.what = action;
					if(action == EXE_INITIALIZATION){
	    				HttpClient http= new HttpClient(context);
						Result<EventBean> res = http.viewEventInfo(eventID);
						// ebean takes whatever record the result holds, whatever the code; the
						// handler reads arg1 to decide what to show.
						ebean = res.getRecord();
						msg.arg1 = res.getCode();
						handler.sendMessage(msg);
	    			}else if(action == COLLECT_OPERATE){
	    				String id = ebean.ID;
	    				int opt = (Integer)params[1];
	    				HttpClient http= new HttpClient(context);
	    				// The result goes to the handler as arg1 and the requested opt as arg2, so
	    				// it can tell an add from a removal.
	    				int result = http.uploadFavor(id,2,opt);
	    				LogCat.i("EventInforAct","result="+result);
	    				msg.arg1 = result;
	    				msg.arg2 = opt;
						handler.sendMessage(msg);
	    			}else if(action == APPLY_OPERATE){
	    				String id = ebean.ID;
	    				HttpClient http= new HttpClient(context);
	    				int result = http.checkJoinState(id,2);
	    				LogCat.i("EventInforAct","result="+result);
	    				msg.arg1 = result;
						handler.sendMessage(msg);
	    			}else if(action == EXE_UPDATE){
	    				// Unlike the other actions this one posts no message; it stores the event
	    				// as a browse record with count and area zero, an empty icon and dataType
	    				// 3.
	    				BrowseRoecordDao dao = new BrowseRoecordDao(context);
	    				BrowseRoecordBean bean = new BrowseRoecordBean();
	    				bean.sid = ebean.ID;
	    				bean.name = ebean.Name;
	    				bean.dateStart = ebean.DateStart;
	    				bean.dateEnd = ebean.DateEnd;
	    				bean.address = ebean.getActivityAddress();
	    				bean.exhname = exhName;
	    				bean.count = 0;
	    				bean.area =0;
	    				bean.icon = "";
	    				bean.dataType = 3;
	    				dao.save(bean);
	    				LogCat.i("EventInforAct","保存活动浏览记录");
	    			}
				}
				return null;
			}
		};
	}
	
	/**
	 * 异步请求的UI处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// handleMessage runs on the main thread, since the handler is created as a field while the
		// activity is constructed.
		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			
			if(what == EXE_INITIALIZATION){
				// arg1 carries the server code: 1 shows the content, 0 means there are no details,
				// and any other value reports a load failure.
				if(msg.arg1 == 1){
					loadingDone(true, null);
					initContentComp();
				}else if(msg.arg1 == 0){
					loadingDone(false, "暂时没有活动详细信息!");
				}else{
					loadingDone(false, "数据加载失败!请点击");
				}
			}else if(what == COLLECT_OPERATE){
				closeDialog();
				// On success both the bean and the icon follow the requested opt, so the next
				// press sends the opposite value; on failure the icon stays as it was and a toast
				// names the attempted operation.
				if(msg.arg1== 1){
					if(msg.arg2 == 1){
						ebean.IsFavor= 1;
						collBtn.setCompoundDrawables(collDraw, null, null, null);
					}else if(msg.arg2 == -1){
						ebean.IsFavor = -1;
						collBtn.setCompoundDrawables(unCollDraw, null, null, null);
					}
				}else{
					if(msg.arg2 == 1){
						showToast(context,"收藏失败!");
					}else if(msg.arg2 == -1){
						showToast(context,"取消失败!");
					}
				}
			}else if(what == APPLY_OPERATE){
				closeDialog();
				// A result of 1 records the application under event_ plus the id and disables the
				// button; any other result opens the application screen for this event.
				if(msg.arg1== 1){
					SharedPreferences sp = getSPF(context);
					SharedPreferences.Editor edit = sp.edit();
					edit.putInt("event_"+ebean.ID,1);
					edit.commit();
					
					showToast(context, "您已报经名"+ebean.Name);
					applyBtn.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
					applyBtn.setCompoundDrawables(unApplyDraw, null, null, null);
					applyBtn.setClickable(false);
				}else{
					applyBtn.setCompoundDrawables(applyDraw, null, null, null);
					IntentHelper.showApplyView(context, ebean.ID,2);
				}
			}
		}
	};
	
	/**
	 * Passed to setMyHandler in onCreate: quit only closes the dialog, while finish also closes it
	 * and opens the login screen.
	 */
	MyHandler dialogHandler = new MyHandler(){
		@Override
		public void setResult(Object obj) {
		}
		@Override
		public void quit() {
			closeDialog();
		}
		@Override
		public void finish() {
			closeDialog();
			IntentHelper.showUserLogin(context, -1);
		}
	};
}
