/*
 * Builds a two-tab screen in which each tab hosts a CollectView activity, one with dataType 3 and
 * one with dataType 2. onCreate reads an optional "position" extra into currId, fills in the
 * header bar, and then builds the tabs in initUI. currId picks both the starting tab and the tab
 * strip's starting background. After that, the tab-change listener sets the background again on
 * every switch.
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

public class CollectionRecords extends TabActivity {
	static final String TAG = "CollectionRecords";

	public static final int GONE = View.GONE;
	public static final int VISIBLE = View.VISIBLE;

	
	private Context ctx;
	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Stays 0 when there are no extras or no "position" key, since getInt returns 0 for a missing
	 * key, so the first tab is shown.
	 */
	private int currId = 0;
	
	private LayoutInflater inflater;

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost_view);        
        ctx = this;
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			currId = bundle.getInt("position");
		}
		
		initHeader();
		initUI();
    }
    
	void initUI() {		
    	tabHost = (TabHost)findViewById(android.R.id.tabhost);
    	tabWidget = tabHost.getTabWidget();  
    	View view2,view3;
    	Intent tabIt2, tabIt3;

    	tabIt2 = IntentUtils.onCreateIntent(ctx, CollectView.class);  
    	tabIt2.putExtra("dataType", 3);      	
    	view2 = getIndicator(getStr(R.string.tab_exhibitor));    	
    	tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(view2).setContent(tabIt2));    		
    	
    	tabIt3 = IntentUtils.onCreateIntent(ctx, CollectView.class);
    	tabIt3.putExtra("dataType", 2);
    	 view3 = getIndicator(getStr(R.string.tab_event));    	  		   
    	tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(view3).setContent(tabIt3));    	
    	
    	// The listener is attached only after setCurrentTab, so the starting background has to be
    	// applied here by a direct call.
    	onChangedTab(tabHost, currId);
    	tabHost.setCurrentTab(currId);
    	tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {  
 
			@Override  
			public void onTabChanged(String tag) {  
				int tabId = tabHost.getCurrentTab();
				
				onChangedTab(tabHost,tabId);
			} 
		}); 	
	}
	
	/**
	 * Only indexes 0 and 1 have a background; any other index, for example a "position" extra of
	 * 2, leaves the strip's background unchanged.
	 */
	private void onChangedTab(TabHost tabHost,int tabId){
		if(tabId==0){
			tabWidget.setBackgroundResource(R.drawable.bg_tab_01);
		}
		else if(tabId==1){
			tabWidget.setBackgroundResource(R.drawable.bg_tab_02);
		}
	}
	
	private View getIndicator(String text){
		// Inflated with no parent and not attached, so the indicator layout's root must itself be
		// a TextView for this cast to succeed.
		TextView tv = (TextView)inflater.inflate(R.layout.tabhost_text_item,null, false);
		tv.setText(text);	
		tv.setTextColor(getResources().getColor(R.color.tab_font_color));
		return tv;
	} 
	
	private void initHeader() {
		LinearLayout reLayout = (LinearLayout) findViewById(R.id.topLayout);
		TextView titleTxt = (TextView) reLayout.findViewById(R.id.titleTxt);
		titleTxt.setText(R.string.collectionTitle);

		Button rightBtn = (Button) reLayout.findViewById(R.id.rightBtn);
		// The header shows only the back button and the title; the right button is hidden.
		rightBtn.setVisibility(GONE);

		Button leftBtn = (Button) reLayout.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.btn_back_selector);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the activity returns to the previous screen; nothing is passed back.
				finish();
				System.gc();
			}
		});

	}
	
	String getStr(int resid){
		  return getResources().getString(resid);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.gc();
	}
}
