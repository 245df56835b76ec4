/*
 * Lists the user's saved favorites of one kind, picked by the "dataType" extra: 1 exhibitions, 2
 * events, 3 exhibitors. onCreate shows the loading panel and starts the task. Its background
 * thread queries the first page of PAGE_MAX_NUM rows through HttpClient.queryFavor and posts the
 * result to the main-thread handler. The handler checks the result code and gives the records to
 * the CollectionAdapter. It also saves the record count per user and type in preferences, hides
 * the loading panel and attaches the adapter. Item clicks open the detail screen for the matching
 * type.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.view.adapter.CollectionAdapter;

import java.util.List;

/**
 * 收藏页面 (展商，展览,活动)
 */
public class CollectView extends BaseActivity {

	static final String TAG = "CollectView";
	private ListView listView;
	/**
	 * Read from the extras in onCreate; every branch here and in the handler switches on it.
	 */
	private int dataType;// 1表示展览 2表示活动 3表示展商
	private CollectionAdapter cAdapter;
	private SharedPreferences sp;
	private Context ctx;
	/**
	 * Stays at 1 in this class, so only the first page is requested.
	 */
	private int currPage = 1;// 默认请求第一页数据

	//动态展示ListView收藏的信息
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The instanceof checks let only an item of the type matching dataType open a detail
			// screen.
			Object obj = ((Adapter) parent.getAdapter()).getItem(position);
			// 处理数据的显示（1）展览（2）活动 (3)展商
			if (dataType == 1 && obj != null && obj instanceof ExhibitionBean) {
				LogCat.i("展览详情");
				ExhibitionBean ebean = (ExhibitionBean) obj;
				IntentHelper.showExhInfor(ctx, ebean.ID);
			} else if (dataType == 3 && obj != null
					&& obj instanceof ExhibitorsInforBean) {
				LogCat.i("展商详情");
				ExhibitorsInforBean eb = (ExhibitorsInforBean) obj;
				IntentHelper.showEnterInfor(ctx, eb.getName(), eb.ID,
						"a8f5de59-3866-4f14-aac6-74a2e3ca7d65");
			} else if (dataType == 2 && obj != null
					&& obj instanceof EventBean) {
				LogCat.i("活动详情");
				EventBean eb = (EventBean) obj;
				IntentHelper.showEventInfor(ctx, eb.ID, "");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_listview);
		ctx = this;
		sp = getSPF(ctx);
		hideHeader();
		inLoading();
		// 获取页面参数
		Bundle bundle = this.getIntent().getExtras();
		// 参数为空时，提示没有收藏信息
		if (bundle == null) {
			LogCat.e("参数错误!");
			// Without extras, no adapter or list is set up and no request is sent.
			this.loadingDone(false, "暂时没有收藏的信息!");
		} else {
			dataType = bundle.getInt("dataType");
			LogCat.i(TAG, "dataType=" + dataType);
			cAdapter = new CollectionAdapter(this, dataType);
			listView = (ListView) this.findViewById(android.R.id.list);
			listView.setOnItemClickListener(onItemClick);
			// The adapter is attached only when the response reaches the handler.
			this.asyTask().execute();
		}
	}

	@Override
	public void onRetryClick(View view) {
		this.inLoading();
		// The task ignores its params, so nothing is passed as on the base retry path.
		asyTask().execute();
	}

	@Override
	public AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				HttpClient http = new HttpClient(ctx);
				// 判断收藏类型
				if (dataType == 1) {
					LogCat.e("展览 请求");
					msg.obj = http.queryFavor(ExhibitionBean.class,
							1, currPage, PAGE_MAX_NUM);
				} else if (dataType == 3) {
					LogCat.e("展商 请求");
					msg.obj = http.queryFavor(ExhibitorsInforBean.class,
							3, currPage, PAGE_MAX_NUM);
				} else if (dataType == 2) {
					LogCat.e("活动 请求");
					msg.obj = http.queryFavor(EventBean.class,
							2, currPage, PAGE_MAX_NUM);
				}
				// Results go through the handler so the adapter and views are updated on the main
				// thread.
				handler.sendMessage(msg);
				return null;
			}
		};
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it runs its messages
	 * there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null) {
				loadingDone(false, "暂时没有收藏的信息!");
			} else {
				// 记住收藏信息条数
				String uid = sp.getString("uid", "");
				// Keys carry the user id, so counts for different accounts are stored apart.
				String COLL_RECORD_ZHANLAN = "favor_zhanlan_" + uid;
				String COLL_RECORD_ZHANSHANG = "favor_zhanshang_" + uid;
				String COLL_RECORD_HUODONG = "favor_huodong_" + uid;

				SharedPreferences.Editor edit = sp.edit();
				if (CollectView.this.dataType == 1) {
					@SuppressWarnings("unchecked")
					PageResult<ExhibitionBean> res = (PageResult<ExhibitionBean>) msg.obj;
					// Any code other than 1 shows the failure tip with retry and returns before
					// commit, so the stored count keeps its old value.
					if(res.getCode()!= 1)
					{
						CollectView.this.loadingDone(false, "暂时没有收藏的信息!");
						return;
					}
					List<ExhibitionBean> exhibitionList = res.getRecords();
					// Size of the page returned, saved as the favorite count for this type.
					int num = exhibitionList.size();
					LogCat.i(TAG, " 展览条数:" + num);
					edit.putInt(COLL_RECORD_ZHANLAN, num);
					cAdapter.setExhibitionList(exhibitionList);
				} else if (CollectView.this.dataType == 3) {
					@SuppressWarnings("unchecked")
					PageResult<ExhibitorsInforBean> res = (PageResult<ExhibitorsInforBean>) msg.obj;
					if(res.getCode()!= 1)
					{
						CollectView.this.loadingDone(false, "暂时没有收藏的信息!");
						return;
					}
					List<ExhibitorsInforBean> exhibitorList = res.getRecords();
					cAdapter.setExhibitorList(exhibitorList);
					int num = exhibitorList.size();
					LogCat.i(TAG, "展商 条数:" + num);
					edit.putInt(COLL_RECORD_ZHANSHANG, num);
				} else if (CollectView.this.dataType == 2) {
					@SuppressWarnings("unchecked")
					PageResult<EventBean> res = (PageResult<EventBean>) msg.obj;
					if(res.getCode()!= 1)
					{
						CollectView.this.loadingDone(false, "暂时没有收藏的信息!");
						return;
					}
					List<EventBean> eventList = res.getRecords();
					cAdapter.setEventList(eventList);
					int num = eventList.size();
					LogCat.i(TAG, "活动 条数:" + num);
					edit.putInt(COLL_RECORD_HUODONG, num);
				}
				// Hides the panel, saves the count and then attaches the adapter, which is set
				// again on each response.
				loadingDone(true, null);// 加载数据完成
				edit.commit();
				cAdapter.setDataType(dataType);
				listView.setAdapter(cAdapter);
			}
		};
	};
}
