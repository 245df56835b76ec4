/*
 * Tab screen with two tabs, each hosting HistoryView with dataType 2 or 3. The first tab shown
 * comes from the "position" extra, and the tab bar background is swapped to match the selected
 * tab, both at start and on every change. A custom header gives the title and a back button that
 * finishes the activity.
 */
package com.dalroro.hzapp.view;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalroro.android.common.utils.IntentUtils;
import com.dalroro.ciaar.R;

public class HistoryRecords extends TabActivity {
	
	static final String TAG = "HistoryRecords";
	
	private Context ctx;
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Index of the tab to open; 0 when the extra is absent.
	 */
	private int currId = 0;
	private LayoutInflater inflater;
	
    /**
     * Aliases of the View visibility constants.
     */
    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_view);
		ctx = this;
		
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){  
			// Bundle.getInt returns 0 when "position" is missing.
			currId = bundle.getInt("position");
		}
		initHeader();
		initUI();
		
	}

	void initUI(){
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabWidget = tabHost.getTabWidget();
		
		Intent tabIt2 = IntentUtils.onCreateIntent(ctx, HistoryView.class);
		tabIt2.putExtra("dataType", 2);
		
		View view2 = getIndicator(getStr(R.string.tab_exhibitor));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(view2)
				.setContent(tabIt2));
		
		Intent tabIt3 = IntentUtils.onCreateIntent(ctx, HistoryView.class);
		tabIt3.putExtra("dataType", 3);
		
		View view3 = getIndicator(getStr(R.string.tab_event));
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator(view3)
				.setContent(tabIt3));
		
		// The change listener is registered only afterwards, so the initial background must be set
		// here directly.
		onChangedTab(tabHost,currId);
		tabHost.setCurrentTab(currId);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabTag) {
				int tabId = tabHost.getCurrentTab();
				onChangedTab(tabHost,tabId);
			}
		});
	}
	
	private void onChangedTab(TabHost tabHost ,int tabId){
		// Only indices 0 and 1 have backgrounds; any other index keeps the current one.
		if(tabId==0){
			tabWidget.setBackgroundResource(R.drawable.bg_tab_01);
		}else if(tabId==1){
			tabWidget.setBackgroundResource(R.drawable.bg_tab_02);
		}
		
	}
	
	private View getIndicator(String text){
		// Inflated without a parent, since the tab host attaches the indicator itself.
		TextView textView = (TextView)inflater.inflate(R.layout.tabhost_text_item,null,false);
		textView.setText(text);
		textView.setTextColor(getResources().getColor(R.color.tab_font_color));
		return textView;
	}
	
	private void initHeader(){
		//标题栏布局
		LinearLayout reLayout = (LinearLayout)findViewById(R.id.topLayout);
		TextView mTitleTxt = (TextView)reLayout.findViewById(R.id.titleTxt);
		mTitleTxt.setText(R.string.historyTitle);
		
		Button rightBtn = (Button)reLayout.findViewById(R.id.rightBtn);
		// This screen uses only the left back button.
		rightBtn.setVisibility(View.GONE);
		
		Button leftBtn = (Button)reLayout.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.btn_back_selector);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HistoryRecords.this.finish();
				// System.gc is only a request to the runtime and may do nothing.
				System.gc();
			}
		});
	}
	
	String getStr(int resid){
		return getString(resid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
