/*
 * Shows hot exhibitions in a paged ViewFlow, first from a serialized cache file and then from a
 * network fetch that replaces it and rewrites the cache. Each network call runs in a fresh
 * AsyncTask whose result goes to the main-thread handler as a Message whose what is the action
 * code. For favourite and apply actions, the click handler stores the item in currExhibitHot and
 * the tapped view in collectV or applyV before the task starts, and the handler updates them
 * later. onActivityResult copies favourite and apply flags returned by other screens onto currBean
 * and its card.
 */
package com.dalroro.hzapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.DisplayUtils;
import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.android.common.viewpager.CircleFlowIndicator;
import com.dalroro.android.common.viewpager.ViewFlow;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ExhibitHotBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.adapter.ExhibitHotAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：展会展览页面
 */
public class ExhibitHotView extends BaseActivity implements View.OnClickListener,OnListItemPartClickListener{
	/**
	 * These codes serve both as the first task parameter and as Message.what, so handleMessage
	 * branches on them; they must differ from EXE_INITIALIZATION and EXE_ERROR or replies would be
	 * misrouted.
	 */
	final static int COLLECT_OPERATE = 1002;//收藏
	final static int APPLY_OPERATE = 1003;//报名
	final static String TAG="ExhibitHotView";
	
	/**
	 * Set before a collect or apply task starts. doInBackground reads its ID and handleMessage
	 * updates it, so it must stay the same item until the reply arrives.
	 */
	private ExhibitHotBean currExhibitHot;//当前的要操作的项
	private ExhibitHotAdapter exhotAdapter;
	private Context context;
	private TextView collectV;
	private TextView applyV;
	private Drawable colleDra;
	private Drawable unCollectDra;
	private Drawable applyDra;
	private Drawable unapplyDra;
	/**
	 * Last view handed over by the adapter through itemPartView; onActivityResult uses its
	 * applyTxt child only when applyV is still null.
	 */
	private View itemView;
	
	private LinearLayout dotLayout;
	/**用户点击操作的类型：1>:登录;2>:签到*/
	private int operaType =1;
	private HttpClient httpClient;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	/**缓存文件名*/
	private String cacheFileName;
	private int screenH;
	private int screenW;
	private Button refreshBtn;
	/**用于记录点击的项*/
	private ExhibitHotBean currBean;
	private SharedPreferences sp;
	/**
	 * 设置项内部的点击View
	 */
	private ExhibitHotAdapter.ItemPartView itemPartView = new ExhibitHotAdapter.ItemPartView(){
		@Override
		public void setItemPartView(View view) {
			itemView  = view;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibit_hot_view);		
		DisplayUtils.init(this);
		screenH = DisplayUtils.screenHeight;
		screenW = DisplayUtils.screenWidth;
		context = this;
		sp=getSPF(context); 
		// Dialog buttons report to dialogHandler, whose finish callback opens the login screen.
		setMyHandler(dialogHandler);
		initDrawable();		
		topActivity = FeaturesUtils.getTopActivity(this);
		initUI();
	}
	/**
	 * 初始化
	 */
	private void initUI(){
		showHeader();
		setTitleTxt(R.string.exhibitTitle);
		createLeftBtn(R.drawable.btn_search,getStr(R.string.searchBtnStr),0,0).setOnClickListener(this);
		httpClient = new HttpClient(this);
		viewFlow = (ViewFlow) findViewById(R.id.viewpager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Both stay hidden until initViewFlow runs with cached or fetched data.
		viewFlow.setVisibility(View.GONE);
		dotLayout.setVisibility(View.GONE);
		indic =  (CircleFlowIndicator) findViewById(R.id.viewflowindic);		
		// Setting the viewFlow to get Keyevent after a click on it.
		viewFlow.setFocusableInTouchMode(true);
		viewFlow.setEnableTouch(true);
		
		// The adapter starts with a null list; the cache or the fetch fills it through clearItems
		// and addItems.
		exhotAdapter = new ExhibitHotAdapter(context,null,screenW,screenH);		
		exhotAdapter.setItemClickView(itemPartView);
		exhotAdapter.setOnItemPartClick(this);
		
		inLoading();
		//显示缓存
		cacheFileName = LocalFinalValues.OBJECTDATAPATH+"/exhibition_hot_list.ser";
		// Reads the list saved by handleMessage after the last good fetch; a null or empty result
		// leaves hasCache unset, so a later network error shows the failure state.
		SerialData sdata = (SerialData) FeaturesUtils.readSerializable(cacheFileName, false);
		if(sdata!=null && sdata.dataList!=null && sdata.dataList.size()>0){
			// The cast through raw ArrayList lets dataList be used as ExhibitHotBean items; the
			// elements themselves are not checked here.
			ArrayList<ExhibitHotBean> tList = (ArrayList<ExhibitHotBean>) (ArrayList) sdata.dataList;
			if(!isEmpty(tList)){
				hasCache =true;
				exhotAdapter.clearItems();
				exhotAdapter.addItems(tList);
				initViewFlow(tList.size());
			}
		}		
		//在线读取数据
		asyTask().execute(EXE_INITIALIZATION);
	}
	/**
	 * 初始化图标对象
	 */
	void initDrawable(){
		// Bounds are set once here because setCompoundDrawables draws with each drawable's own
		// bounds, and without them the icons would not appear.
		colleDra = getResources().getDrawable(R.drawable.icon_favr_sel);
		colleDra.setBounds(0, 0, colleDra.getMinimumWidth(), colleDra.getMinimumHeight());
		unCollectDra = getResources().getDrawable(R.drawable.icon_favr);
		unCollectDra.setBounds(0, 0, unCollectDra.getMinimumWidth(), unCollectDra.getMinimumHeight());
		applyDra = getResources().getDrawable(R.drawable.icon_apply);
		applyDra.setBounds(0, 0, applyDra.getMinimumWidth(), applyDra.getMinimumHeight());
		unapplyDra =getResources().getDrawable(R.drawable.icon_apply_sel01);
		unapplyDra.setBounds(0, 0, unapplyDra.getMinimumWidth(), unapplyDra.getMinimumHeight());
	}
	@Override
	protected void onResume() {
		sp.getString("uid", "");
		// The right button is rebuilt on every resume, so it switches between login and check-in
		// after the user returns from logging in.
		if(!isLoging()){
			operaType=1;
			refreshBtn = createRightBtn(R.drawable.btn_index_selector,getStr(R.string.user_login),0,0);
		}else{
			operaType=2;
			refreshBtn =createRightBtn(R.drawable.btn_index_selector,getStr(R.string.user_check),0,0);
		}
		refreshBtn.setOnClickListener(this);
		super.onResume();
	}
	
	void initViewFlow(int size) {			
		// The side buffer is 1 for any non-empty list and 0 otherwise; for example, 5 items give 1
		// and 0 items give 0.
		int bufferSize = size<=0?0:1;
		loadingDone(true,null);
		viewFlow.setVisibility(View.VISIBLE);
		dotLayout.setVisibility(View.GONE);
		viewFlow.setSelection(0);
		viewFlow.setmSideBuffer(bufferSize);
		viewFlow.setFlowIndicator(indic);    	
		viewFlow.setAdapter(exhotAdapter);	
	}
	

	@Override
	public void onClick(View v) {
		// The search and login or check-in buttons are told apart by view id; any other id is
		// ignored.
		int key = v.getId();
		switch (key) {
		case R.id.rightBtn://进入登录或者签到界面
			if(operaType == 1){
				LogCat.v("登录");
				IntentHelper.showUserLogin(this,-1);
			}else{
				LogCat.v("签到");
				IntentHelper.showUserCheck(this);
			}
			break;
		case R.id.leftBtn://进入搜索界面
			LogCat.v("进入搜索界面");
			IntentHelper.showSearch(this);
			break;
		default:
			break;
		}

	}


	@Override
	public void onRetryClick(View view) {
		LogCat.v("重试按钮事件响应方法");
		inLoading();
		// Retry repeats the same initial fetch that initUI starts.
		asyTask().execute(EXE_INITIALIZATION);
	}
	@Override
	public void onListItemPartClick(View view, Object obj, int position) {
		// The id of the tapped part selects the action: collectTxt toggles the favourite, applyTxt
		// applies, and imageItem or contentLayout opens the details.
		int index = view.getId();		
		ExhibitHotBean tempBean=(ExhibitHotBean) obj;
		currBean = tempBean;
		if(index == R.id.collectTxt){
			//先要判断是否已经登录，如果没登录需要先进行登录操作
			if(!isLoging()){
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else{//已经登录，则立刻进行收藏
				LogCat.v("收藏操作!");
				currExhibitHot=(ExhibitHotBean) obj;
				collectV = (TextView) view;
				// The current favourite state picks the second task parameter: -1 removes and 1
				// adds. The handler gets it back in arg2 to choose the icon or the failure toast.
				if(currExhibitHot.isFavorite()){ //取消收藏操作
					mDialogMsg="请稍等...";
					showDialog(1);
					asyTask().execute(COLLECT_OPERATE,-1);
				}else{ //添加收藏操作
					mDialogMsg="请稍等...";
					showDialog(1);
					asyTask().execute(COLLECT_OPERATE,1);
				}				
			}
		}else if(index == R.id.applyTxt){
			LogCat.v("报名操作!");
			if(!isLoging()){
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else{//检查用户是否已经报名
				currExhibitHot=(ExhibitHotBean) obj;
				applyV = (TextView) view;			
				// An item already marked as applied is greyed out locally with no server call.
				if(tempBean.hasApply){
					//已经报名，将报名文字设置为灰色并不可点击
					showToast(context,"您已报名"+currExhibitHot.Name);
					applyV.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
					applyV.setCompoundDrawables(unapplyDra, null, null, null);
					applyV.setClickable(false);
				}else{//提交报名
					mDialogMsg="请稍等...";
					showDialog(1);
					asyTask().execute(APPLY_OPERATE);
				}
			}
		}else if(index ==R.id.imageItem || index == R.id.contentLayout){ //进入活动展览详情界面
			LogCat.v("详情操作!");
			// the details' hasApply result greys this card's apply text
			applyV = (TextView) ((View) view.getParent()).findViewById(R.id.applyTxt);
			IntentHelper.showExhInfor(context, tempBean.ID);
		}
	}
	/**
	 * 加载或其他异步操作处理
	 */
	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		// A new task is built for each call because an AsyncTask instance can run only once.
		// params[0] is the action; for a collect action, params[1] is the operation.
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected java.lang.Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				// A call without parameters is reported as EXE_ERROR.
				if(isEmpty(params)){
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				}else{
					int action =(Integer)params[0];
					// The background thread only fills the Message; all view changes happen in
					// handler on the main thread.
					msg.what = action;
					if(action == EXE_INITIALIZATION){
						// The whole PageResult is passed in obj; the handler reads its code to
						// tell a list from a failure.
						PageResult<ExhibitHotBean> result = httpClient.queryHotExhib();
						msg.obj = result;
						handler.sendMessage(msg);
					}else if(action == COLLECT_OPERATE){ //收藏操作
						String ID =currExhibitHot.ID;
						int operation = (Integer) params[1];
						// The handler treats a result of 1 as success, and arg2 carries the
						// operation back so it can tell add from remove.
						int result = httpClient.uploadFavor(ID, 1, operation);
						LogCat.i(TAG, "result="+result);
						msg.arg1=result;
						msg.arg2=operation;
						handler.sendMessage(msg);
					}else if(action == APPLY_OPERATE){ //报名参展操作
						String ID =currExhibitHot.ID;
						// The handler treats a result of 1 as already applied; any other value
						// opens the apply screen.
						int result = httpClient.checkJoinState(ID, 1);
						LogCat.i(TAG, "result="+result);
						msg.arg1=result;
						handler.sendMessage(msg);
					}		
				}
				return null;
			}			
		};
	}
	
	/**
	 * Created during field initialization on the main thread, so it uses the main looper and may
	 * touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int action =msg.what;
			if(action == EXE_ERROR){
				// Errors are shown only without a cache; with a cache, the cached pages stay on
				// screen.
				if(!hasCache){
					loadingDone(false,"");  //页面是加载完成			
				}
			}else if(action == EXE_INITIALIZATION){ //获取最新热门展览
				PageResult<ExhibitHotBean> presult = (PageResult<ExhibitHotBean>) msg.obj;
				int code = presult.getCode();
				// Codes -400 and -100 count as network failures, 1 as a list, and any other code
				// as a load failure.
				if(code == -400 || code == -100){ //返回的是网络错误结果
				    if(!hasCache){
				    	loadingDone(false,"网络超时或者网络联接错误!请检查网络!");				    	
				    }
				    LogCat.e(TAG, "网络超时或者网络联接错误!请检查网络!");
				}else if(code == 1){//返回的是列表结果
					LogCat.i(TAG, "获取新热门展览 .......OK");
					List<ExhibitHotBean> tList =  presult.getRecords();
					if(isEmpty(tList)){
						if(!hasCache)
							loadingDone(false,"数据加载失败!");
					}else{		
						exhotAdapter.clearItems();
						exhotAdapter.addItems(tList);
						initViewFlow(tList.size());
						//保存缓存文件
						SerialData sdata = new SerialData();
						sdata.dataList= (ArrayList) tList;
						FeaturesUtils.saveSerializable(cacheFileName, sdata);	
					}				
				}else{
					if(!hasCache)
						loadingDone(false,"数据加载失败!");
				}
			}else if(action == COLLECT_OPERATE ){ //收藏操作
				closeDialog();
				// The icon and IsFavor change only on success; on failure the item keeps its old
				// state and a toast names the failed operation.
				if(msg.arg1==1){//服务端成功
					if(msg.arg2 ==1){//添加收藏
						currExhibitHot.IsFavor =1;
						collectV.setCompoundDrawables(colleDra, null, null, null);
					}else if(msg.arg2 == -1){//取消收藏
						currExhibitHot.IsFavor =-1;
						collectV.setCompoundDrawables(unCollectDra, null, null, null);
					}
				}else{
					if(msg.arg2 ==1){//添加收藏
						showToast(context, "收藏失败!");
					}else if(msg.arg2 == -1){//取消收藏
						showToast(context, "取消失败!");
					}
				}				
			}else if(action == APPLY_OPERATE ){ //报名参展
				closeDialog();
				// A result of 1 greys the apply text as already applied; otherwise the apply
				// screen opens with the item ID and 1.
				if(msg.arg1 == 1){//已经报过名,设置按钮为灰色
					showToast(context,"您已经报名"+currExhibitHot.Name);
					applyV.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
					applyV.setCompoundDrawables(unapplyDra, null, null, null);
					applyV.setClickable(false);					
				}else{//进入报名界面
					applyV.setCompoundDrawables(applyDra, null, null, null);
					IntentHelper.showApplyView(context, currExhibitHot.ID,1);
				}
			}
		};
	};
	/**
	 * 对话框按钮事件处理
	 */
	MyHandler dialogHandler = new MyHandler() {
		@Override
		public void setResult(Object obj) { }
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// A 2010 result carries both isFavor and hasApply. isFavor falls back to the old value, so
		// a missing extra changes nothing, and notifyDataSetChanged redraws the favourite icon.
		if(requestCode==2010){ //拥有收藏 以及 报名
			if(resultCode==Activity.RESULT_OK){
				if(currBean!=null && data!=null){
					boolean oldFavor = currBean.isFavorite();
					boolean isFavor = data.getBooleanExtra("isFavor", oldFavor);
					if(isFavor!=oldFavor){
						currBean.IsFavor =isFavor?1:-1;
						if(exhotAdapter!=null)
							exhotAdapter.notifyDataSetChanged();					
					}	
					boolean hasApply = data.getBooleanExtra("hasApply", false);
					if(hasApply){//需要修改
						// If neither applyV nor itemView is set, the method returns early and
						// currBean.hasApply is left unchanged.
						if(applyV==null){
							if(itemView==null)
								return;
							applyV = (TextView) itemView.findViewById(R.id.applyTxt);
						}
						applyV.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
						applyV.setCompoundDrawables(unapplyDra, null, null, null);
						applyV.setClickable(false);
						currBean.hasApply =true; //状态需要修改
					}					
				}						
			}
		}else if(requestCode == 2011){  //拥有报名
			if(resultCode == Activity.RESULT_OK){
				if(data!=null){
					boolean hasApply = data.getBooleanExtra("hasApply", false);
					if(hasApply){//需要修改
						if(applyV==null){
							if(itemView==null)
								return;							
							applyV = (TextView) itemView.findViewById(R.id.applyTxt);
						}
						applyV.setTextColor(getResources().getColor(R.color.cf_hot_apply_un));
						applyV.setCompoundDrawables(unapplyDra, null, null, null);
						applyV.setClickable(false);
						//状态需要修改
						if(currBean!=null)
							currBean.hasApply =true; 
					}					
				}
			}
		}
	}
	
}
