/*
 * Lists the current user's sign-up records: exhibitions when dataType is 1 and events when it is
 * 2. onCreate reads the extras and starts a background query through HttpClient. The handler fills
 * ApplyAdapter, saves the record count per user in shared preferences and attaches the adapter.
 * Item clicks open the matching detail screen. Missing extras end in an error state, and no query
 * runs.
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
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.view.adapter.ApplyAdapter;

import java.util.List;

public class ApplyRecordView extends BaseActivity {

	private int dataType;
	static final String TAG = "ApplyRecordView";
	private Context ctx;
	private ApplyAdapter cAdapter;
	private int currPage = 1;
	private ListView listView;
	private SharedPreferences sp;
	/**
	 * Prefixes for the preference keys that hold the record counts. The handler appends "_" and
	 * the uid to each.
	 */
	private String BAOMING_RECORD_ZHANLAN = "apply_zhanlan";
	private String BAOMING_RECORD_HUODONG = "apply_huodong";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_listview);
		this.ctx = this;
		this.sp = this.getSPF(this.ctx);

		this.inLoading();
		Bundle b = this.getIntent().getExtras();
		if (b == null) {
			LogCat.e("参数错误!");
			this.loadingDone(false, "暂时没有报名的信息!");
		} else {
			this.dataType = b.getInt("dataType");
			// When isHideTitle is true, this screen shows its own header with the given title and
			// a back button. Otherwise the header is hidden, as it is when ApplyRecords hosts it
			// without this extra.
			boolean isHideTitle = b.getBoolean("isHideTitle", false);
			if (isHideTitle) {
				String title =  b.getString("title");
				this.showHeader(title);
				this.showBackBtn();
			} else {
				this.hideHeader();
			}

			cAdapter = new ApplyAdapter(this, dataType);
			listView = (ListView) findViewById(android.R.id.list);
			listView.setOnItemClickListener(onItemClick);
			this.asyTask().execute();
		}
	}

	/**
	 * Shows the loading state again and runs a fresh task, since an AsyncTask instance can only be
	 * executed once.
	 */
	@Override
	public void onRetryClick(View view) {
		this.inLoading();
		this.asyTask().execute();
	}

	@Override
	public android.os.AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				HttpClient http = new HttpClient(ctx);
				// Any dataType other than 1 or 2 leaves msg.obj null, which the handler reports as
				// having no records.
				if (dataType == 1) {
					msg.obj = http.queryApply(ExhibitionBean.class, 1);
				} else if (dataType == 2) {
					msg.obj = http.queryApply(EventBean.class, 2);
				}
				handler.sendMessage(msg);
				return null;
			}

		};
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		@SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object obj = ((AdapterView) parent).getAdapter().getItem(position);
			// Both dataType and the item's class must match before the cast, so an item of the
			// other kind is ignored.
			if (dataType == 1 && obj != null && obj instanceof ExhibitionBean) {
				LogCat.i("展览详情");
				ExhibitionBean ebean = (ExhibitionBean) obj;
				IntentHelper.showExhInfor(ctx, ebean.ID);
			} else if (dataType == 2 && obj != null && obj instanceof EventBean) {
				LogCat.i("活动详情");
				EventBean eb = (EventBean) obj;
				IntentHelper.showEventInfor(ctx, eb.ID,"");
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				loadingDone(false, "暂时没有报名的信息");
			} else {
				String uid = sp.getString("uid", "");
				// 按用户区分的记录数键名
				String zhanlanKey = BAOMING_RECORD_ZHANLAN + "_" + uid;
				String huodongKey = BAOMING_RECORD_HUODONG + "_" + uid;
				SharedPreferences.Editor edit = sp.edit();
				if (dataType == 1) {
					PageResult<ExhibitionBean> res = (PageResult<ExhibitionBean>) msg.obj;
					int code = res.getCode();
					if (code == 1) {
						loadingDone(true, null);
						List<ExhibitionBean> exhibitionList = res.getRecords();
						cAdapter.setExhibitionList(exhibitionList);
						int num = exhibitionList.size();
						edit.putInt(zhanlanKey, num);
					} else {
						loadingDone(false, "暂时没有报名的信息");
						return;
					}
				} else if (dataType == 2) {
					PageResult<EventBean> res = (PageResult<EventBean>) msg.obj;
					int code = res.getCode();
					if (code == 1) {
						loadingDone(true, null);
						List<EventBean> eventList = res.getRecords();
						cAdapter.setEventList(eventList);
						int num = eventList.size();
						edit.putInt(huodongKey, num);
					} else {
						loadingDone(false, "暂时没有报名的信息");
						return;
					}

				}

				edit.commit();
				// The adapter is attached only on success, after its list has been set.
				listView.setAdapter(cAdapter);
			}

		}
	};

}
