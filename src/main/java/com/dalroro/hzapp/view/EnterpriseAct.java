/*
 * Builds a screen with two tabs, each hosting an activity started from an intent, above a search
 * field and a back button. During setup the back button is measured first, so the tab strip can be
 * sized to the remaining width and centred. The tabs are then added and the strip background is
 * set for the first tab. A listener swaps that background whenever the current tab changes.
 */
package com.dalroro.hzapp.view;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.ciaar.R;

/**
 * 参展企业界面
 */
public class EnterpriseAct extends TabActivity implements OnClickListener {
	private Context ctx;
	private LayoutInflater inflater;
	private TabWidget tabWidget;
	private EditText searchEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibit_enterprise_view);
		ctx = EnterpriseAct.this;
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The keyboard starts hidden so it does not open over the tabs on entry; the search
		// field's touch listener switches it to visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initGUI();
	}
	
	
	/**
	 * 初始化页面
	 */
	@SuppressLint("InflateParams")
	void initGUI(){
		findViewById(R.id.searchEditBtn).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchEdit.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
	            // Returning false leaves the touch unconsumed, so the EditText still takes focus
	            // and places its cursor.
	            return false;
	        }
	    });
		
		View view = findViewById(R.id.leftBtn);
		int swidth = getWindowManager().getDefaultDisplay().getWidth();
		// Layout has not run yet in onCreate, so the button is measured with unspecified specs to
		// get its natural width rather than zero.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);  
		view.measure(w,h);
		int backW = view.getMeasuredWidth();
		LogCat.v("backW"+backW);
		// The strip keeps one back-button width free on each side; for example, a 720-pixel screen
		// and a 96-pixel button give 720 - 192 = 528.
		int twidgetW = swidth - (backW * 2);
		
		final TabHost tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		int twidgetH = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutParams params = new LayoutParams(twidgetW,twidgetH);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		tabWidget.setLayoutParams(params);
		//参展类型
		Intent tabIt1 = IntentUtils.onCreateIntent(ctx,EPExhibitsTypeAct.class);
		View view1 = getIndicator(getStr(R.string.epExhibitTitle));
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(view1).setContent(tabIt1));
		
		//展商
		Intent tabIt2 = IntentUtils.onCreateIntent(ctx,EPExhibitorView.class);
		View view2 = getIndicator(getStr(R.string.epExhibitorTitle));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(view2).setContent(tabIt2));
		
		// The change listener is attached only after the tabs are added, so the first tab's
		// background is set here explicitly.
		onChangedTab(tabHost,0);
		
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabTag) {
				int tabId = tabHost.getCurrentTab();
				onChangedTab(tabHost,tabId);
			}
		});
	}
	
	String getStr(int resId){
		return getResources().getString(resId);
	}
	
	/**
	 * Index 0 gets the left-hand background and 1 the right-hand one; any other index leaves the
	 * background unchanged.
	 */
	private void onChangedTab(TabHost tabHost,int tabId){
		if(tabId == 0){
			tabWidget.setBackgroundResource(R.drawable.bg_cnav_l);
		} else if(tabId == 1){
			tabWidget.setBackgroundResource(R.drawable.bg_cnav_r);
		}
	}
	
	@SuppressLint("InflateParams")
	private View getIndicator(String text){
		// Inflated with no parent, so the layout's root attributes take effect only once the
		// TabWidget adds the view.
		TextView textView = (TextView)inflater.inflate(R.layout.tabhost_text_item,null,false);
		textView.setText(text);
		return textView;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// leftBtn finishes the activity; the search button only logs and shows a toast with the
		// same text.
		if(id == R.id.leftBtn){
			finish();
		}else if(id == R.id.searchEditBtn){
			LogCat.v("搜索");
			ToastUtils.showMessage(EnterpriseAct.this, "搜索");
		}
	}
}
