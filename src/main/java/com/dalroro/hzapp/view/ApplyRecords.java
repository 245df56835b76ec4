/*
 * Hosts two tabs, both running ApplyRecordView: dataType 1 for exhibitions and dataType 2 for
 * events. onCreate reads the starting tab from the "position" extra, builds the title bar with a
 * back button, then adds the tabs. Each tab change swaps the tab strip's background to the image
 * for that tab.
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

public class ApplyRecords extends TabActivity {

	/**
	 * These hold the same values as View.GONE and View.VISIBLE and are used for the header
	 * buttons.
	 */
	public static final int GONE = 8;
	public static final int VISIBLE = 0;

	static final String TAG = "ApplyRecords";
	private LayoutInflater inflater;
	private Context ctx;
	private TabHost tabHost;
	private TabWidget tabWidget;
	private int currId = 0;
	private long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_view);
		ctx = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The first tab is used when there are no extras, and also when the bundle has no
			// "position" key, since getInt then gives 0.
			currId = b.getInt("position");
		}
		initHeader();
		initUI();

	}

	@SuppressWarnings("deprecation")
	void initUI() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = tabHost.getTabWidget();

		// The tab intents do not set isHideTitle, so each ApplyRecordView hides its own header and
		// the title comes from initHeader here.
		Intent zhanlanTabIntent = IntentUtils.onCreateIntent(ctx, ApplyRecordView.class);
		zhanlanTabIntent.putExtra("dataType", 1);
		View v1 = getIndicator(getStr(R.string.tab_exhibition));
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(v1).setContent(zhanlanTabIntent));

		Intent huodongTabIntent = IntentUtils.onCreateIntent(ctx, ApplyRecordView.class);
		huodongTabIntent.putExtra("dataType", 2);
		View v2 = getIndicator(getStr(R.string.tab_event));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(v2).setContent(huodongTabIntent));

		// The background is set by hand because the listener is registered after setCurrentTab, so
		// the initial selection never reaches it.
		onChangedTab(tabHost, currId);
		tabHost.setCurrentTab(currId);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				int id = tabHost.getCurrentTab();
				onChangedTab(tabHost, id);
			}
		});

	}

	/**
	 * Index 0 and index 1 each pick their own background. Any other index leaves the current
	 * background unchanged.
	 */
	private void onChangedTab(TabHost tabHost, int tabId) {
		if (tabId == 0) {
			tabWidget.setBackgroundResource(R.drawable.bg_tab_01);
		} else if (tabId == 1) {
			tabWidget.setBackgroundResource(R.drawable.bg_tab_02);
		}
	}

	private View getIndicator(String text) {
		TextView itemView = (TextView) inflater.inflate(R.layout.tabhost_text_item, null, false);
		itemView.setText(text);
		itemView.setTextColor(getResources().getColor(R.color.tab_font_color));
		return itemView;
	}

	private void initHeader() {
		LinearLayout reLayout = (LinearLayout) findViewById(R.id.topLayout);
		TextView titleTxt = (TextView) reLayout.findViewById(R.id.titleTxt);
		titleTxt.setText(R.string.applyTitle);
		Button rightBtn = (Button) reLayout.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(GONE);
		Button leftBtn = (Button) reLayout.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.btn_back_selector);
		// Closes the screen, then requests a garbage collection.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
	}

	String getStr(int resid) {
		return getString(resid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
