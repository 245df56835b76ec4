/*
 * Shows the browsing history for one kind of record, chosen by the "dataType" extra, and opens a
 * detail screen when a row is tapped. onCreate reads the extra and builds the adapter. An
 * AsyncTask then queries BrowseRoecordDao off the main thread and posts the list to handler. The
 * handler fills the ListView and saves the record count in shared preferences. dataType drives the
 * click branch, the query and the count key, so it must be set before the task starts.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.BrowseRoecordBean;
import com.dalroro.hzapp.dao.impl.BrowseRoecordDao;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.view.adapter.HistoryAdapter;

import java.util.List;

public class HistoryView extends BaseActivity {
	private Context ctx;
	private HistoryAdapter cAdapter;
	private ListView listView;
	private int dataType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_listview);
		ctx=this;
		hideHeader();
		inLoading();
		Bundle bundle=getIntent().getExtras();
		// Without extras there is nothing to query, so the loading view is closed with an
		// empty-data message and no task runs.
		if(bundle==null){
			LogCat.e("参数错误!");
			shutdownLoading(false, "暂时没有数据!", View.GONE);
		}else{
			// Bundle.getInt returns 0 when the key is missing, and 0 matches no branch below, so
			// taps open nothing and no count is saved.
			dataType=bundle.getInt("dataType");
			cAdapter = new HistoryAdapter(this,dataType);
			listView = (ListView) findViewById(android.R.id.list);
			listView.setOnItemClickListener(onItemClick);
			/**
			 * 使用异步加载数据
			 */
			asyTask().execute();
		}
	}
	
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Object obj = parent.getAdapter().getItem(position);
			BrowseRoecordBean ebean = (BrowseRoecordBean) obj;
			LogCat.i(ebean.toString());
			// Only 1, 2 and 3 open a screen; for any other dataType a tap only logs the bean.
			if(dataType==1){
				//展览
				LogCat.i("展览详情");
				IntentHelper.showExhInfor(ctx, ebean.sid);
			}else if(dataType==2){
				//展商
				LogCat.i("展商详情");
				IntentHelper.showEnterInfor(ctx, ebean.name, ebean.sid, "a8f5de59-3866-4f14-aac6-74a2e3ca7d65");
			}else if(dataType==3){
				//活动
				LogCat.i("活动详情");
				IntentHelper.showEventInfor(ctx, ebean.sid, ebean.exhname);
			}
		}
	};
	//消息处理
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg==null){
				loadingDone(false, "数据加载有错误!请点击");
			}else{
				List<BrowseRoecordBean> list=(List<BrowseRoecordBean>)msg.obj;
				if(isEmpty(list)){
					shutdownLoading(false, "暂时没有浏览记录!", View.GONE);
				}else{
					cAdapter.setList(list);
					listView.setAdapter(cAdapter);
					loadingDone(true, null);
					SharedPreferences sp = getSPF(ctx);
					String uid = sp.getString("uid", "");
					SharedPreferences.Editor edit = sp.edit();
					if(dataType==1){
						// The key joins a per-kind prefix with the stored uid. For example,
						// dataType 2, uid "u7" and 5 rows store 5 under "his_zhanshang_u7".
						edit.putInt("his_zhanlan_"+uid, list.size());
					}else if(dataType==2){
						edit.putInt("his_zhanshang_"+uid, list.size());
					}else if(dataType==3){
						edit.putInt("his_huodong_"+uid, list.size());
					}
					edit.commit();
				}
			}
			
		}
	};
	@Override
	public AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				Message msg=Message.obtain();
				BrowseRoecordDao bdao=new BrowseRoecordDao(ctx);
				List<BrowseRoecordBean> list=bdao.queryAll(dataType);
				msg.obj=list;
				handler.sendMessage(msg);
				return null;
			}
		};
	}

}
