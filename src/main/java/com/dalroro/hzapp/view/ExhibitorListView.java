/*
 * Shows a paged list of exhibitions that a background AsyncTask fetches through HttpClient and
 * hands to a main-thread Handler, keyed by the action code for initial load, refresh or "more".
 * The last initial or refreshed list is serialized to a cache file; when that cache holds items
 * they are shown at once and a list refresh is requested, otherwise a full initial load runs.
 * currPage is shared between the two sides: the task resets or advances it before each request,
 * and the handler compares it with the total page count to drop or restore the footer, or steps it
 * back when a "more" load fails.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.adapter.ExhibitionAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExhibitorListView extends BaseActivity{
	private static final String TAG = "ExhibitorListView";
	
	private Context context;

	private ExhibitionAdapter eAdapter;
	
	private PullToRefreshListView listView;
	
	private HttpClient httpClient;
	
	/**
	 * Read from the "dataType" extra; Bundle.getInt gives 0 when the key is absent.
	 */
	private int dataType = 0;
	
	/**
	 * Derived from dataType by the inherited getInt; the value 5 switches requests to
	 * queryOldExhibitions, which takes no page arguments.
	 */
	private int typeKey;
	
	private String keyOrId;
	
	private View footerView;
	
	private LinearLayout footerLoading;
	private TextView footerItemTxt;
	
	/**
	 * Page number of the latest request, starting at 1; the background task sets it before each
	 * request.
	 */
	private int currPage = 1;
	
	private LayoutInflater mInflater;
	
	/**
	 * Stays empty when there are no extras, in which case nothing reads it.
	 */
	private String cacheFileName = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibit_listview);
		
		context = this;
		mInflater = LayoutInflater.from(context);
		initUI();
		
	}
	
	void initUI(){
		Bundle bundle = getIntent().getExtras();
		// Without extras only the toast appears, and no views, listeners or loads are set up.
		if(bundle==null){
			ToastUtils.showMessage(context, "参数错误！");
		}else{
			String title = bundle.getString("title");
			dataType = bundle.getInt("dataType");
			typeKey = getInt(dataType);
			keyOrId = bundle.getString("serial_data");
			LogCat.e(TAG, "dataType="+dataType+" typeKey="+typeKey+" keyOrId="+keyOrId);
			// For example, keyOrId "12", typeKey 3 and dataType 1 give OBJECTDATAPATH +
			// "/12_3_1.sre", so each list variant has its own cache.
			cacheFileName = LocalFinalValues.OBJECTDATAPATH +"/"+ keyOrId +"_"
					+typeKey +"_"+ dataType +".sre";
			
			showHeader(title);
			showBackBtn();
			inLoading();
			
			footerView = getFooterView();
			listView = (PullToRefreshListView) findViewById(R.id.pullListView);
			// Older ListView versions accept footers only before setAdapter, so the footer is
			// added first.
			listView.addFooterView(footerView);
			
			// The adapter starts with no items; the cache or the first response fills it.
			eAdapter = new ExhibitionAdapter(null, context, typeKey);
			listView.setAdapter(eAdapter);
			listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					LogCat.v("ListView refresh");
					asyTask().execute(EXE_REFRESH);
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					  // The parent's adapter counts the footer, so this position maps correctly
					  // onto the list items.
					  Object object = parent.getAdapter().getItem(position);
					  ExhibitionBean bean = (ExhibitionBean)object;
					  IntentHelper.showExhInfor(context, bean.ID);
				}
			});
			
			httpClient = new HttpClient(context);
			
			SerialData result = (SerialData)FeaturesUtils.readSerializable(cacheFileName, false);
			// A missing file or an empty cached list falls through to a network load.
			if(result!=null && ( ! isEmpty(result.dataList) )){
				@SuppressWarnings("unchecked")
				ArrayList<ExhibitionBean> msgList = (ArrayList<ExhibitionBean>) (ArrayList) result.dataList;
				hasCache = true;
				eAdapter.clearItems();
				eAdapter.addItems(msgList);
				loadingDone(true, null);
			}
			// Cached rows stay visible while the list view starts a refresh; with no cache the
			// loading state from inLoading stays until the initial response.
			if(hasCache){
				listView.clickRefresh();
			}else{
				asyTask().execute(EXE_INITIALIZATION);
			}
		}
	}
	
	private View getFooterView(){
		View convertView = mInflater.inflate(R.layout.listview_footer_more, listView,false);
		RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.moreLoadLayout);
		
		footerItemTxt = (TextView)convertView.findViewById(R.id.footerLoadTxt);
		footerLoading = (LinearLayout)convertView.findViewById(R.id.footerLoadingLayout);
		
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCat.v(TAG, "getFooterView onClick");
				// The spinner replaces the footer text until loadMoreFinish runs in the handler.
				footerLoading.setVisibility(View.VISIBLE);
				footerItemTxt.setVisibility(View.GONE);
				asyTask().execute(EXE_MORE);
			}
		});
		return convertView;
	}
	
	/**
	 * Restores the footer text and hides the spinner after a "more" response, whatever its result.
	 */
	public void loadMoreFinish(){
		footerItemTxt.setVisibility(View.VISIBLE);
		footerLoading.setVisibility(View.GONE);
	}

	@Override
	public void onRetryClick(View view) {
		LogCat.v("onRetryClick");
		inLoading();
		asyTask().execute(EXE_INITIALIZATION);
	}
	
	/**
	 * Created on the main thread as a field, so every branch can touch views. Result code 1 means
	 * records came back, and 0 means none exist.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			PageResult<ExhibitionBean> result = null;
			if(what==EXE_INITIALIZATION){
				result = (PageResult<ExhibitionBean>)msg.obj;
				int code = result.getCode();
				if(code==1){
					loadingDone(true, null);
					long totalPage = result.getTotalpage();
					// No more pages, so drop the "more" footer. For example, currPage 2 with
					// totalPage 2 removes it. More pages bring back a footer dropped before.
					if(currPage>=totalPage){
						listView.removeFooterView(footerView);
					}else if(listView.getFooterViewsCount()==0){
						listView.addFooterView(footerView);
					}
					List<ExhibitionBean> list = result.getRecords();
					eAdapter.clearItems();
					eAdapter.addItems(list);
					
					SerialData sdata = new SerialData();
					sdata.dataList = (ArrayList) list;
					FeaturesUtils.saveSerializable(cacheFileName, sdata);
					
				}else if(code==0){
					loadingDone(false, "暂时没有展览信息!");
				}else{
					// Any code other than 0 or 1 shows the error state, whose retry goes through
					// onRetryClick.
					loadingDone(false, "数据加载有错误!请点击");
				}
			}else if(what==EXE_REFRESH){
				// Handles a refresh like an initial load, and also completes the pull header with
				// a timestamp.
				result = (PageResult<ExhibitionBean>)msg.obj;
				int code = result.getCode();
				if(code==1){
					loadingDone(true, null);
					long totalPage = result.getTotalpage();
					if(currPage>=totalPage){
						listView.removeFooterView(footerView);
					}else if(listView.getFooterViewsCount()==0){
						listView.addFooterView(footerView);
					}
					List<ExhibitionBean> list = result.getRecords();
					eAdapter.clearItems();
					eAdapter.addItems(list);
					
					listView.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
					SerialData sdata = new SerialData();
					sdata.dataList = (ArrayList) list;
					FeaturesUtils.saveSerializable(cacheFileName, sdata);
					
				}else if(code==0){
					showToast(context, "已经是最新的数据!");
					listView.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
				}else{
					showToast(context, "数据加载错误");
					listView.onRefreshComplete();
				}
			}else if(what==EXE_MORE){
				// The footer is reset before the result is checked, so a failed load can be tried
				// again.
				loadMoreFinish();
				result = (PageResult<ExhibitionBean>)msg.obj;
				int code = result.getCode();
				if(code==1){
					loadingDone(true, null);
					long totalPage = result.getTotalpage();
					// Unlike the first two branches, this one never adds the footer back.
					if(currPage>=totalPage){
						listView.removeFooterView(footerView);
					}
					ArrayList<ExhibitionBean> list = result.getRecords();
					// Appends the page to the rows already shown.
					eAdapter.addItems(list);
				}else{
					currPage--; // 没有加载到, 下次重试同一页
				}
			}else if(what==EXE_ERROR){
				loadingDone(false, "数据加载有错误!请点击");
			}
		}
	};
	
	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				// A call without an action posts EXE_ERROR, which shows the error state.
				if(isEmpty(params)){
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				}else{
					int action = (Integer)params[0];
					msg.what = action;
					if(action==EXE_INITIALIZATION||
							action==EXE_REFRESH
							||action==EXE_MORE){
						
						if(action==EXE_MORE){
							// Runs on the background thread; for example, after page 2 this
							// requests page 3, and a failure in the handler brings it back to 2.
							currPage++;
						}else{
							currPage = 1;
						}
						PageResult<ExhibitionBean> result = null;
						// typeKey 5 ignores currPage and PAGE_MAX_NUM.
						if(typeKey==5){
							result = httpClient.queryOldExhibitions(keyOrId);
						}else{
							result = httpClient.queryExhibs(typeKey, keyOrId, currPage, PAGE_MAX_NUM);
						}
						// msg.what carries the action, so the handler chooses its branch from it.
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}
				return null;
			}
		};
	}
}
