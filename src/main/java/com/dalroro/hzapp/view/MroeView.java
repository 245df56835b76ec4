/*
 * A menu screen whose rows all send clicks to one onClick, which switches on the view id to open
 * another screen or start an update check. The system-apps row is hidden but still wired to its
 * handler.
 */
package com.dalroro.hzapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.weibo.WeiboBindView;

public class MroeView extends BaseActivity implements View.OnClickListener
{
	private Context context;
	private TextView bdWeiboTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_view);
		context = this;
		initUI();
	}
	
	private void initUI()
	{
		showHeader(getString(R.string.moreTitle));
		findViewById(R.id.profileListLayout).setOnClickListener(this);
		bdWeiboTxt = (TextView)findViewById(R.id.profileTxt);
		bdWeiboTxt.setOnClickListener(this);
		
		findViewById(R.id.systemTxt).setVisibility(View.GONE);
		findViewById(R.id.systemTxt).setOnClickListener(this);
		findViewById(R.id.aboutTxt).setOnClickListener(this);
		findViewById(R.id.checkAppUpdate).setOnClickListener(this); //检测应用是否有版本更新
		findViewById(R.id.feedBackTxt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int key = v.getId();
		switch (key)
		{
		// Both the profile row and its text open the bind screen with weiboType set to 1.
		case R.id.profileListLayout:
		case R.id.profileTxt:
			Intent it = new Intent();
			it.putExtra("weiboType", 1);
			it.setClass(this, WeiboBindView.class);
			startActivity(it);
			break;
			
		case R.id.systemTxt:    //系统应用
			IntentHelper.showSystApp(this);
			break;
			
		case R.id.checkAppUpdate: //检测应用是否有版本更新
			// The update check is reachable only when this screen is hosted inside a MainView
			// parent. Otherwise the click does nothing.
			Activity activity = getParent();
			if(activity!=null && activity instanceof MainView)
			{
				MainView mainView = (MainView)activity;
				mainView.checkUpdate(true);
			}
			break;
			
		case R.id.aboutTxt:
			IntentHelper.showAboutApp(this);
			break;
			
		case R.id.feedBackTxt:
			IntentHelper.showFeedBack(this);
			break;
		}
	}
	
	


}
