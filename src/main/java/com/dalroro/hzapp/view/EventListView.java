/*
 * Shows a pull-to-refresh list of events for one exhibition, whose id and title come from the
 * launching intent, and keeps the first page in a serialized cache file. At start it fills the
 * adapter from that cache if one exists and starts a list refresh; otherwise it shows the loading
 * state and runs a first load. Each load runs a new AsyncTask that fetches one page over HTTP off
 * the main thread and posts the action code and the PageResult to the handler. The handler updates
 * the adapter, the footer and the cache on the main thread. curPage is shared between the task and
 * the handler.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.adapter.EventAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventListView extends BaseActivity {

	final String TAG = "EventListView";
	private Context ctx;

	private View footerView;
	/**
	 * Page last requested. A first load or a refresh sets it to 1 and load more advances it, so
	 * the handler can compare it with the server's page total.
	 */
	private int curPage;
	private String exhid;
	private String exhName;
	private PullToRefreshListView listView;
	private EventAdapter mAdapter;
	/**
	 * Built from the exhibition id, so each exhibition has its own cache. Only a successful first
	 * load or refresh writes it.
	 */
	private String cacheFileName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibit_listview);
		ctx = this;
		initGUI();
	}

	private void initGUI() {
		showHeader(getStr(R.string.eventTitle));
		showBackBtn();

		// 读取参数
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish(this, "参数错误!");
			return;
		}

		this.exhid = bundle.getString("id");
		this.exhName = bundle.getString("title");

		// Without an id there is nothing to query, so the activity closes before any list setup.
		if (this.isEmpty(exhid)) {
			finish(this, "参数错误!");
			return;
		}

		listView = (PullToRefreshListView) findViewById(R.id.pullListView);

		// The footer is added before setAdapter, which older ListView versions require.
		footerView = getFooterView(ctx, listView);
		listView.addFooterView(footerView);

		// 加载列表适配器
		mAdapter = new EventAdapter(null, ctx);
		listView.setAdapter(mAdapter);

		// 下拉刷新响应
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				LogCat.v("ListView refresh");
				asyTask().execute(EXE_REFRESH);
			}
		});

		// Open the details of the clicked event.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EventBean ab = (EventBean) parent.getAdapter().getItem(position);
				if (ab != null) {
					IntentHelper.showEventInfor(ctx, ab.ID, exhName);
				}
			}
		});

		// 加载缓存数据
		this.cacheFileName = LocalFinalValues.OBJECTDATAPATH + "/event_" + this.exhid + ".ser";
		SerialData cacheData = (SerialData) FeaturesUtils.readSerializable(this.cacheFileName, false);
		// A missing or empty cache leaves hasCache unchanged, so the branch below falls back to
		// the full-screen loading state.
		if (cacheData != null && !isEmpty(cacheData.dataList)) {
			ArrayList<EventBean> msgList = (ArrayList<EventBean>) (ArrayList) cacheData.dataList;
			this.hasCache = true;
			mAdapter.clearItems();
			mAdapter.addItems(msgList);
		}

		if (this.hasCache) {
			// 隐式调用刷新
			listView.clickRefresh();
		} else {
			this.inLoading();
			asyTask().execute(EXE_INITIALIZATION);
		}
	}

	/**
	 * Shows the idle footer text and hides its spinner. The load-more area is shown or hidden by
	 * visibility, depending on whether pages remain.
	 */
	private void resetFooter(int visibility) {
		// 改变尾巴显示
		footerView.findViewById(R.id.footerLoadTxt).setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.footerLoadingLayout).setVisibility(
				View.GONE);
		footerView.findViewById(R.id.moreLoadLayout).setVisibility(visibility);
	}

	/**
	 * Returns a new task on each call because an AsyncTask instance can only be executed once.
	 */
	public AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {
			protected Object doInBackground(Object... params) {

				Message msg = Message.obtain();

				// A call with no action still reaches the handler, which shows the error state.
				if (isEmpty(params)) {
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				} else {
					int action = (Integer) params[0];
					msg.what = action;
					// 161: first load, 162: pull-down refresh, 163: load more
					if (action == EXE_INITIALIZATION
							|| action == EXE_REFRESH
							|| action == EXE_MORE) {
						// Load more advances curPage before the request, and the handler undoes it
						// when the page fails; any other action restarts at page 1. curPage is
						// written here on the worker thread and read later in the handler.
						if (action == EXE_MORE) {
							// 加载下一页
							curPage = curPage + 1;

						} else {
							curPage = 1;

						}
						// Action values other than these three post no message at all.
						HttpClient http = new HttpClient(ctx);
						PageResult<EventBean> result = http.queryEventsByExhiId(exhid, curPage, PAGE_MAX_NUM);
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}
				return null;
			}
		};
	}

	@Override
	public void onRetryClick(View v) {
		this.inLoading();
		asyTask().execute(EXE_INITIALIZATION);
	}

	/** 定义处理handler */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			List<EventBean> list = null;
			int code = -1;
			PageResult<EventBean> result = null;

			switch (msg.what) {
			case EXE_INITIALIZATION:
			case EXE_REFRESH:
				result = (PageResult<EventBean>) msg.obj;
				code = result.getCode();
				// Code 1 means a page came back. For example, with curPage 1 and 3 total pages the
				// footer stays visible; with 1 total page it is hidden.
				if (code == 1) {
					loadingDone(true, null);
					listView.onRefreshDefaultComplete();
					list = result.getRecords();
					long pageTotal = result.getTotalpage();
					if (curPage >= pageTotal) {
						resetFooter(View.GONE);
					} else {
						resetFooter(View.VISIBLE);
					}

					// A refresh replaces the rows rather than appending them, and only this first
					// page is written to the cache.
					mAdapter.clearItems();
					mAdapter.addItems(list);
					// 写入缓存文件
					SerialData data = new SerialData();
					data.dataList = (ArrayList) list;
					FeaturesUtils.saveSerializable(cacheFileName, data);
				} else {
					listView.onRefreshDefaultComplete();
					// When cached rows are on screen, a failed refresh keeps them without an error
					// view. Otherwise code 0 shows the empty message and any other code shows the
					// retry prompt.
					if (EventListView.this.hasCache == false) {
						if (code == 0) {
							loadingDone(false, "暂时没有活动信息!");
						} else {
							loadingDone(false, "数据加载有错误!请点击");
						}
					}
				}
				break;
			case EXE_MORE:
				result = (PageResult<EventBean>) msg.obj;
				code = result.getCode();
				if (code == 1) {
					// 追加下一页
					long totalPage = result.getTotalpage();
					// After page 3 of 3 is loaded, curPage equals totalPage, so the load-more area
					// is hidden.
					if (curPage >= totalPage) {
						resetFooter(View.GONE);
					} else {
						resetFooter(View.VISIBLE);
					}
					list = result.getRecords();
					mAdapter.addItems(list);
				} else if (code == 0) {
					showToast(ctx, "没有更多数据!");
					resetFooter(View.GONE);
				} else {
					curPage--; // 加载失败，下次重试同一页
					showToast(ctx, "加载更多数据失败!");
					resetFooter(View.VISIBLE);
				}
				break;
			case EXE_ERROR:
				// Reached only when the task ran with no action.
				loadingDone(false, "数据加载有错误!请点击");
				break;
			}
		}

	};
}
