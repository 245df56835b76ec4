/*
 * Shows the user's profile screen: counts of favourites, browse history and applications, the
 * first few chosen industries and cities, and entry points for login, logout, personal data and
 * Weibo binding. Each onResume reruns updateUI, which reads per-uid counters from the "hyt"
 * preferences into two list adapters and the apply labels. It then starts a background task that
 * builds hyRecord and cityRecord and posts message 1 to handler, which shows them on the main
 * thread. Clicks and list taps go to startNewAct, which opens a screen or, when logged out, shows
 * dialog 2. dialogHandler then acts on the confirmation according to dialogOpera and dialogOpt.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.MyHandler;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.dao.impl.AreasDao;
import com.dalroro.hzapp.dao.impl.TypeDao;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.SessionData;
import com.dalroro.hzapp.weibo.WeiboBindView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我个人档案
 */
public class ProfileAct extends BaseActivity implements View.OnClickListener{

	private Context context;
	/**
	 * Filled by isLogin from the stored user_email; when non-empty it replaces the default header
	 * title.
	 */
	private String titleName;
	/**
	 * Written by the background task and read by handler; a lone space means nothing is chosen.
	 */
	private String cityRecord = " ";
	private String hyRecord = " ";
	
    private
	TextView applyTxt,bmEventTxt,cityName,hyName,bdWeiboTxt;
	
	private Button loginBtn;
	/**
	 * Mirrors whether a uid is stored; refreshed in initUI and every updateUI, and checked by the
	 * Weibo click and by most startNewAct branches.
	 */
	private boolean isLoging = false;
	/**
	 * Set to -1 only while a logout confirmation is pending; otherwise 1.
	 */
	private int dialogOpt = 1;
	/**
	 * Tells dialogHandler what a confirmation means: 1 for the login or logout prompt, 2 for
	 * switching the bound Weibo account, 0 before any dialog.
	 */
	private int dialogOpera = 0;
	private LayoutInflater mInflater;
	
	/**
	 * Left holds the two favourite counts and right the two browse counts; both are refilled on
	 * each updateUI.
	 */
	private ListAdapter leftAdapter,rightAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_profile_view);
		
		// context must be set before initUI, since isLogin reads preferences through it.
		context = this;
		mInflater = LayoutInflater.from(context);
		initUI();
	}
	
	private void initUI() {
		// isLogin also fills titleName, so it runs before the header choice below.
		isLoging = isLogin();
		if(isEmpty(titleName)){
			showHeader(getString(R.string.mineProfileTitle));	
		}else{
			showHeader(titleName);
		}
		
		if(isLoging){
			loginBtn = createRightBtn(R.drawable.btn_index_selector, "退 出", 0, 0);
		}else{
			loginBtn = createRightBtn(R.drawable.btn_index_selector, "登 录", 0, 0);
		}
		loginBtn.setOnClickListener(this);
		
		initBtnGroup();
		
		applyTxt = (TextView)findViewById(R.id.applyTxt);
		applyTxt.setOnClickListener(this);
		bmEventTxt = (TextView)findViewById(R.id.bmEventTxt);
		bmEventTxt.setOnClickListener(this);
		
		bdWeiboTxt = (TextView)findViewById(R.id.weiboTxt);
		bdWeiboTxt.setOnClickListener(this);
		hyName = (TextView)findViewById(R.id.hyName);
		// Both name labels stay hidden until handler finds at least one chosen name.
		hyName.setVisibility(View.GONE);
		// The choose label and the name label open the same industry settings; the city pair below
		// works the same way.
		findViewById(R.id.xzHyTxt).setOnClickListener(this);
		hyName.setOnClickListener(this);
		cityName = (TextView)findViewById(R.id.cityName);
		cityName.setVisibility(View.GONE);
		findViewById(R.id.xzCityTxt).setOnClickListener(this);
		cityName.setOnClickListener(this);
		findViewById(R.id.profileTxt).setOnClickListener(this);
	
	}
	
	protected void onResume() {
		// Running updateUI on every resume refreshes counts and labels after returning from login,
		// settings or Weibo binding.
		updateUI();
		super.onResume();
	}
	
	private  void updateUI() {
		SharedPreferences sp = getSharedPreferences("hyt",Context.MODE_PRIVATE);
		String uid = sp.getString("uid","");
		// Logged-out branch: favourites and applications show zero, while browse counts are still
		// read from preferences.
		if(isEmpty(uid)){	
			setTitleTxt(R.string.mineProfileTitle);
			bdWeiboTxt.setText(R.string.more_bdweibo);
			isLoging = false;
			loginBtn.setText("登 录");
			
			int c_zhanlan = 0;
			int c_zhanshang = 0;
			int c_huodong = 0;
			
			List<BtnGroupBean> cList = addBtnGroup(1,c_zhanlan,c_zhanshang,c_huodong);
			leftAdapter.clearItems();
			leftAdapter.addItems(cList);
			
			int b_zhanlan = sp.getInt("his_zhanlan_"+uid,0);
			int b_zhanshang = sp.getInt("his_zhanshang_"+uid,0);
			int b_huodong = sp.getInt("his_huodong_"+uid,0);
			List<BtnGroupBean> bList = addBtnGroup(2,b_zhanlan,b_zhanshang,b_huodong);
			rightAdapter.clearItems();
			rightAdapter.addItems(bList);
			
			int bm_zhanlan = 0;
			int bm_huodong = 0;
			applyTxt.setText(formatStr(R.string.baoMingTxt, bm_zhanlan));
			bmEventTxt.setText(formatStr(R.string.bmEventTxt, bm_huodong));
			
			asyTask().execute();
		}
		else {
			String name = sp.getString("user_email","");
			// The stored email becomes the title when present; otherwise the default title is
			// used.
			if(!isEmpty(name)){
				setTitleTxt(name);
			}else{
				setTitleTxt(R.string.mineProfileTitle);
			}
			LogCat.i("uid"+uid);
			String weiboNick = sp.getString("screen_name_"+uid,"");
			// A stored Weibo screen name means an account is bound, so the label offers to change
			// it instead of binding one.
			if(isEmpty(weiboNick)){
				bdWeiboTxt.setText(R.string.more_bdweibo);
			}else{
				bdWeiboTxt.setText(R.string.more_change_bdweibo);
			}
			isLoging = true;
			loginBtn.setText("退 出");
	
			int c_zhanlan = sp.getInt("favor_zhanlan_"+uid, 0);
			int c_zhanshang = sp.getInt("favor_zhanshang_"+uid,0);
			int c_huodong = sp.getInt("favor_huodong_"+uid, 0);
			
			List<BtnGroupBean> cList = addBtnGroup(1,c_zhanlan,c_zhanshang,c_huodong);
			leftAdapter.clearItems();
			leftAdapter.addItems(cList);
			
			int b_zhanlan = sp.getInt("his_zhanlan_"+uid,0);
			int b_zhanshang = sp.getInt("his_zhanshang_"+uid,0);
			int b_huodong = sp.getInt("his_huodong_"+uid,0);
			List<BtnGroupBean> bList = addBtnGroup(2,b_zhanlan,b_zhanshang,b_huodong);
			rightAdapter.clearItems();
			rightAdapter.addItems(bList);
			
			int bm_zhanlan = sp.getInt("apply_zhanlan_"+uid,0);
			int bm_huodong = sp.getInt("apply_huodong_"+uid, 0);
			applyTxt.setText(formatStr(R.string.baoMingTxt, bm_zhanlan));
			bmEventTxt.setText(formatStr(R.string.bmEventTxt, bm_huodong));
			
			asyTask().execute();
		}
	}
	
	/**
	 * Returns a fresh task on each call, since an AsyncTask instance can be executed only once.
	 */
	protected AsyncTask<Object, Integer, Object> asyTask()
	{
		return new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				String uid = SessionData.getInstance(context).getUid();
				TypeDao tdao = new TypeDao(context);
				List<TypesBean> tList = tdao.queryAllBySel(1, 1, uid);
				// Reset before appending so a repeat run does not keep names from the previous
				// one.
				hyRecord = " ";
				if(!isEmpty(tList)){
					// At most three names are kept; for example, chosen A, B, C, D give " A B C ".
					int k = 0;
					for (TypesBean bean : tList) {
						if(k<3){
							hyRecord = hyRecord + bean.TradeName + " ";
							k++;
						}else {
							break;
						}
					}
				}
				AreasDao adao = new AreasDao(context);
				List<AreasBean> aList = adao.queryAllBySel(1, uid);
				cityRecord = " ";
				if(!isEmpty(aList)){
					int k = 0;
					for (AreasBean bean : aList) {
						if(k<3){
							cityRecord = cityRecord + bean.CityName + " ";
							k++;
						}else {
							break;
						}
					}
				}
				// The labels are updated only in handler, because views cannot be changed from
				// this background thread.
				handler.sendEmptyMessage(1);
				return null;
			}
		};
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg)
		{
			// A label shows only while something is chosen; the bare space means nothing is.
			if(!TextUtils.isEmpty(cityRecord)){
				cityName.setText(cityRecord);
				cityName.setVisibility(TextUtils.isEmpty(cityRecord.trim()) ? View.GONE : View.VISIBLE);
			}
			if(!TextUtils.isEmpty(hyRecord)){
				hyName.setText(hyRecord);
				hyName.setVisibility(TextUtils.isEmpty(hyRecord.trim()) ? View.GONE : View.VISIBLE);
			}
		}
	};
	
	/**
	 * 初始化 收藏按钮组
	 */
	void initBtnGroup(){
		// Both lists start empty until updateUI fills them, and both share onItemClick, which
		// dispatches on the tapped bean's id.
		ListView leftListView = (ListView) findViewById(R.id.leftListView);
		leftAdapter = new ListAdapter(null);
		leftListView.setAdapter(leftAdapter);
		leftListView.setOnItemClickListener(onItemClick);
		
		ListView rightListView = (ListView) findViewById(R.id.rightListView);
		rightAdapter = new ListAdapter(null);
		rightListView.setAdapter(rightAdapter);
		rightListView.setOnItemClickListener(onItemClick);
	}
	
	/**
	 * 初始化list显示的文本内容
	 */
	List<BtnGroupBean> addBtnGroup(int type,
			int c_ZhanLan,
			int c_ZhanShang,
			int c_huodong){
		
		// type 1 builds the favourites pair and type 2 the browse pair, each row keyed by its
		// string resource id; any other type returns an empty list.
		List<BtnGroupBean> list = new ArrayList<BtnGroupBean>();
		if(type == 1){
			BtnGroupBean btn1 = new BtnGroupBean(R.string.shcZhS,getStr(R.string.shcZhS),c_ZhanShang);
			BtnGroupBean btn2 = new BtnGroupBean(R.string.shcHd, getStr(R.string.shcHd),c_huodong);
			list.add(btn1);
			list.add(btn2);
		}else if(type == 2){
			BtnGroupBean btn1 = new BtnGroupBean(R.string.zhsLl,getStr(R.string.zhsLl),c_ZhanShang);
			BtnGroupBean btn2 = new BtnGroupBean(R.string.hdLl, getStr(R.string.hdLl),c_huodong);
			list.add(btn1);
			list.add(btn2);
		}
		return list;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Every target except the Weibo label goes through startNewAct, whose second argument
		// picks the screen and whose first is passed on.
		int key = v.getId();
		switch (key) {
		case R.id.rightBtn:
			startNewAct(0, 6);
			break;
		case R.id.applyTxt:
			startNewAct(0, 3);
			break;
		case R.id.profileTxt:
			startNewAct(0, 5);
			break;
		case R.id.weiboTxt:
			// Routes the dialog's buttons to dialogHandler, which reads the dialogOpera value set
			// below.
			setMyHandler(dialogHandler);
			if(isLoging){
				SharedPreferences sp = getSP();
				String uid = sp.getString("uid","");
				String weiboNick = sp.getString("screen_name_"+uid,"");
				// The bind time is kept in minutes, so cur is converted to minutes to match.
				long shouquanTime = sp.getLong("weibo_shouquan_time",0);
				long cur = System.currentTimeMillis()/(60*1000);
				LogCat.d("授权的时间："+shouquanTime+" 当前时间："+cur);
				// Switching is allowed only after more than 15 minutes; bound at minute 1000 with
				// now 1010 gives 10, so the toast is shown instead.
				if(cur-shouquanTime>15){
					if(isEmpty(weiboNick)){
						bangdingWeibo();
					}else{
						dialogOpera = 2;
						mDialogMsg = "你之前已经绑定了新浪微博账号 \""+weiboNick+"\",是否要切换微博?";
						showDialog(2);
					}
				}else{
					showToast(this, "你已经绑定了《"+weiboNick+"》，不能马上切换，请在15分钟之后操作");
				}
			}else{
				dialogOpera = 1;
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}
			break;	
		case R.id.bmEventTxt:
			startNewAct(1, 3);
			break;
			
		case R.id.xzHyTxt:
		case R.id.hyName:
			// The resource id constant itself is passed as p1 to the settings screen.
			startNewAct(R.integer.type_industry, 4);
			break;
		case R.id.xzCityTxt:
		case R.id.cityName:
			startNewAct(R.integer.type_city, 4);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Opens the Weibo binding screen with weiboType 1, both for a first bind and after a confirmed
	 * switch.
	 */
	void bangdingWeibo(){
		Intent it = new Intent();
		it.putExtra("weiboType",1);
		it.setClass(this,WeiboBindView.class);
		startActivity(it);
	}
	
	/**
	 * 启动新的窗口
	 */
	void startNewAct(int p1,int p2){
		// Set before any branch so a prompt shown here reaches dialogHandler.
		setMyHandler(dialogHandler);
		// p2 picks the target, and every case except 6 needs a login. A missing login shows the
		// prompt with dialogOpera 1, so confirming it opens the login screen.
		switch (p2) {
		case 1://收藏
			if(isLoging){
				IntentHelper.showCollectRcord(context,p1);
			}
			else{
				dialogOpera = 1;
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}
			break;
		case 2://浏览
			if(isLoging){
				IntentHelper.showHistoryRcord(context, p1);
			}
			else{
				dialogOpera = 1;
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}
			break;
		case 3://报名展览
			if(!isLoging){
				dialogOpera = 1;
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else if(p1 == 0){
				IntentHelper.showApplyRcord(context, p1);
			}else{
				IntentHelper.showApplyRcordEvent(context, getStr(R.string.applyEventTitle));
			}
			break;
		case 4://订阅 配置
			if(!isLoging){
				dialogOpera = 1;
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else{
				IntentHelper.showSetOption(context, p1);
			}
			break;
		case 5://个人资料
			if(!isLoging){
				dialogOpera = 1;
				mDialogMsg = getString(R.string.noLoginTip);
				showDialog(2);
			}else{
				IntentHelper.showUserInfor(context);
			}
			break;
		case 6://登录/退出
			if(!isLoging){
				IntentHelper.showUserLogin(context, -1);
			}
			else{
				dialogOpera = 1;
				// dialogOpt -1 makes dialogHandler log out instead of opening the login screen.
				dialogOpt = -1;
				mDialogMsg = "您确定要退出帐户吗?";
				showDialog(2);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Receives the dialog's buttons: quit only closes the dialog, while finish acts on the
	 * confirmation.
	 */
	MyHandler dialogHandler = new MyHandler(){
		public void setResult(Object obj)
		{
		}
		public void quit(){
			closeDialog();
		}
		public void finish(){
			closeDialog();
			// Logout clears user_email and uid in preferences and the session uid, then calls
			// onResume so updateUI redraws the logged-out state.
			if(dialogOpera == 1){
				if(dialogOpt == -1){
					SharedPreferences sp = getSPF(context);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("user_email", "");
					edit.putString("uid", "");
					edit.commit();
					SessionData.getInstance(context).setUid("");
					showToast(context, "已成功退出!");
					// Reset so a later logged-out prompt opens the login screen rather than
					// logging out again.
					dialogOpt = 1;
					ProfileAct.this.onResume();
				}else{
					IntentHelper.showUserLogin(context, -1);
				}
			}else if(dialogOpera == 2){
				bangdingWeibo();
			}
		}
	};
	
	/**
	 * Logged in means a non-empty stored uid; titleName is updated as a side effect.
	 */
	boolean isLogin(){
		SharedPreferences sp = getSPF(context);
		titleName = sp.getString("user_email","");
		String uid = sp.getString("uid","");
		return !isEmpty(uid);
	}
	
	/**
	 * One list row: id is the string resource id that onItemClick switches on, and num is the
	 * count shown.
	 */
	class BtnGroupBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public int id;
		public String name;
		public int num = 0;//计数值
		
		public BtnGroupBean(int id , String name, int num) {
			this.id = id;
			this.name = name;
			this.num = num;
		}

		public String toString(){
			// Formats the count first and then the name; getView renders the result as HTML.
			return formatStr(R.string.mineProfileFormater, num,name);
		}
	}
	
	class ListAdapter extends BaseAdapter{

		List<BtnGroupBean> beanArr;
		
		/**
		 * A null list is replaced by an empty one, so clearItems and addItems always have a list
		 * to work on.
		 */
		public ListAdapter(List<BtnGroupBean> beanArr) {
			this.beanArr = beanArr;
			if(this.beanArr==null){
				this.beanArr = new ArrayList<BtnGroupBean>();
			}
		}
		
		public int getCount() {
			return beanArr==null?0:beanArr.size();
		}

		public Object getItem(int position) {
			// Positions past the end give null, and getView then returns convertView unchanged.
			return position>=getCount()?null:beanArr.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void clearItems(){
			if(beanArr!=null)beanArr.clear();
			notifyDataSetChanged();
		}
		
		public void addItems(List<BtnGroupBean> array){
			// Callers clear first, so each updateUI replaces the rows instead of appending to
			// them.
			if(beanArr!=null)beanArr.addAll(array);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BtnGroupBean bean = (BtnGroupBean)getItem(position);
			if(bean != null){
				// A new view is inflated on every call, and convertView is not reused.
				TextView textView = (TextView) mInflater.inflate(R.layout.mine_profile_textview, null);
				textView.setText(Html.fromHtml(bean.toString()));
				convertView = textView;
			}
			return convertView;
		}
		
	}
	
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// One listener serves both lists, so the adapter is taken from the tapped parent.
			Adapter adapter = parent.getAdapter();
			Object obj = adapter.getItem(position);
			if(obj instanceof BtnGroupBean){
				BtnGroupBean bean = (BtnGroupBean) obj;
				// First rows pass p1 0 and second rows p1 1; favourite rows use p2 1 and browse
				// rows p2 2.
				switch (bean.id) {
				case R.string.shcZhS:
					startNewAct(0, 1);
					break;
				case R.string.zhsLl:
					startNewAct(0, 2);
					break;
				case R.string.shcHd:
					startNewAct(1, 1);
					break;
				case R.string.hdLl:
					startNewAct(1, 2);
					break;
				}
			}
		}
	};
}
