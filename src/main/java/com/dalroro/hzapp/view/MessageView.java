/*
 * Shows a paged list of news messages for one exhibition, with pull-to-refresh and a "more"
 * footer. On start it fills the list from a serialized cache file if one holds items, then
 * refreshes; with no cache it shows a loading state and fetches the first page. Each fetch runs in
 * a fresh AsyncTask that calls the HTTP client off the UI thread and posts the PageResult to the
 * handler, which updates the adapter, footer and cache on the main thread. The current page number
 * is shared between these two sides, so the footer's state depends on the order of requests and
 * replies.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.MessageBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageView extends BaseActivity
{
	final String TAG = "MessageView";	
	private Context ctx;
	private LayoutInflater mInflater;
	private String exhId; 					//展会ID
	private String cacheFileName;			//存放资讯列表的序列化对象文件
	private MessageAdapter mAdapter;		//适配对象
	private PullToRefreshListView listView;	//主界面列表
	private View footerView;				//底部按钮对象
	/**
	 * One-based page index. It is reset to 1 for an initial load or refresh, advanced before a
	 * "more" request, and stepped back when that request fails.
	 */
	private int curPage = 1;            //当前页 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibit_listview);
		ctx = this;
		mInflater = LayoutInflater.from(ctx);
		initGUI();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initGUI()
	{
		showHeader(getStr(R.string.messageTitle));
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			// The exhibition id is used both for the query and for the cache file name, so each
			// exhibition keeps its own cache.
			exhId = bundle.getString("id");		
			
			// When this extra is true, the screen switches to the exhibition title and shows a
			// back button.
			boolean isShowBackBtn = bundle.getBoolean("isHideTitle", false);
			if(isShowBackBtn)
			{
				setTitleTxt(R.string.exhibitionMessageTitle);
				showBackBtn();
			}		
		}
		
		//刷新按钮
		createRightBtn(R.drawable.btn_refresh_selector, "", 0, 0).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listView.clickRefresh();  //模拟点击刷新				
			}
		});
		
		//展会相关资讯信息列表
		listView = (PullToRefreshListView)findViewById(R.id.pullListView);
		// listView must already be set here, because the footer is inflated with it as the layout
		// parent.
		footerView = getFooterView();
		listView.addFooterView(footerView);
		mAdapter = new MessageAdapter(null, ctx);
		listView.setAdapter(mAdapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() 
			{
				LogCat.v("ListView refresh");
				asyTask().execute(EXE_REFRESH);
			}			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The parent's adapter is used rather than mAdapter so that the clicked position
				// maps through any header or footer rows, and the null check skips rows without a
				// bean.
				Adapter adapter = (Adapter)parent.getAdapter();
				MessageBean ab = (MessageBean)adapter.getItem(position);
				if(ab!=null)
					IntentHelper.showMessageInfor(ctx, ab);
			}
		});
		
		//读取序列化的数据对象
		cacheFileName = LocalFinalValues.OBJECTDATAPATH+"message_"+exhId+".ser";
		SerialData cacheData = (SerialData) FeaturesUtils.readSerializable(cacheFileName, false);
		// Only a non-empty cached list counts, so an empty cache file still leads to the full
		// loading path below.
		if(cacheData!=null && !isEmpty(cacheData.dataList))
		{
			ArrayList<MessageBean> msgList = (ArrayList<MessageBean>)(ArrayList)cacheData.dataList;
			hasCache = true;
			mAdapter.clearItems(); //清除原有数据
			mAdapter.addItems(msgList);
		}
		
		// With cached items on screen, a silent pull-refresh is enough. Otherwise the loading
		// state covers the screen until the first reply arrives.
		if(hasCache)
			listView.clickRefresh();  //模拟点击刷新
		else
		{
			inLoading();
			asyTask().execute(EXE_INITIALIZATION);
		}
	}

	private View getFooterView()
	{
		View convertView = mInflater.inflate(R.layout.listview_footer_more, listView,false);
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.moreLoadLayout);
		final TextView footerItemTxt = (TextView) convertView.findViewById(R.id.footerLoadTxt);
		// The footer shows only its background image as the "more" button. A click hides it, shows
		// the loading row, and asks for the next page.
		footerItemTxt.setText(null);
		footerItemTxt.setBackgroundResource(R.drawable.btn_more);
		final LinearLayout footerLoading = (LinearLayout) convertView.findViewById(R.id.footerLoadingLayout);
		layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//开始加载更多数据 
				LogCat.v(TAG, "getFooterView onClick");
				footerLoading.setVisibility(View.VISIBLE);
				footerItemTxt.setVisibility(View.GONE);			
				
				//加载下一页数据
				asyTask().execute(EXE_MORE);
			}
		});
		return convertView;
	}
	
	/**
	 * Always restores the idle footer, with the button visible and the loader hidden, before
	 * showing or hiding the whole footer row. When the row is hidden, a negative top padding is
	 * also applied to it.
	 */
	private void resetFooter(int visibility)
	{
		//查询缺省显示更多
		footerView.findViewById(R.id.footerLoadTxt).setVisibility(View.VISIBLE);
		//查询缺省隐藏加载中
		footerView.findViewById(R.id.footerLoadingLayout).setVisibility(View.GONE);
		if(visibility==View.GONE)
		{
			View view = footerView.findViewById(R.id.moreLoadLayout);
			view.setVisibility(visibility);
			view.setPadding(0, -8, 0, 0);
		}
		else
			footerView.findViewById(R.id.moreLoadLayout).setVisibility(visibility);
	}
	
	@Override
	public void onRetryClick(View view)
	{
		//显示加载状态
		inLoading();        
		//重新加载   
		asyTask().execute(EXE_INITIALIZATION);
	}
	
	
	@Override
	public AsyncTask<Object, Integer, Object> asyTask()
	{
		return new AsyncTask<Object, Integer, Object>()
		{
			@Override
			protected Object doInBackground(Object... params)
			{
				Message msg = Message.obtain();
				// An empty params array is reported as an error. An action outside the three load
				// actions sends no message at all.
				if(isEmpty(params))
				{
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				}
				else
				{
					int action = (Integer)params[0];					
					LogCat.e(TAG, "action="+action);
					msg.what = action;					
					if(action==EXE_INITIALIZATION || action==EXE_REFRESH || action==EXE_MORE)
					{	
						LogCat.i(TAG, "获取新资讯信息.......Start");
						HttpClient http = new HttpClient(ctx);					
						// curPage is changed here on the background thread, before the request, so
						// the handler compares totalPage with the page that was actually asked
						// for.
						if(action==EXE_MORE)
							curPage++;  //加载下一页数据
						else
							curPage = 1; //重头加载
						PageResult<MessageBean> result = http.queryMessages(exhId,curPage,PAGE_MAX_NUM); 
						LogCat.i(TAG, "总页数:"+result.getTotalpage()+" 总记录数:"+result.getTotalrecord());
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}
				return null;
			}
		};
	}
	
	
	
	Handler handler = new Handler()
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg)
		{
			int action = msg.what;
			if(action == EXE_ERROR)
				loadingDone(false, "数据加载有错误!请点击");
			else if(action == EXE_INITIALIZATION||action == EXE_REFRESH)
			{				
				LogCat.i(TAG, "获取新资讯信息.......OK");
				PageResult<MessageBean> result = (PageResult<MessageBean>)msg.obj;
				int code = result.getCode();
				if(code==1)
				{
					//查询服务结果
					long totalPage = result.getTotalpage();
					// The footer is hidden once the last page is reached. For example, with
					// curPage 1 and totalPage 1 it hides, while with totalPage 3 it stays visible.
					if(curPage>=totalPage)
						resetFooter(View.GONE);
					else
						resetFooter(View.VISIBLE);
					
					//获得资讯列表
					List<MessageBean> list = (List<MessageBean>)result.getRecords();
					// An empty first page leaves the current items and the cache untouched. The
					// "no results" tip appears only on an initial load with nothing cached.
					if(isEmpty(list))
					{
						//隐藏刷新头布局
						if(action==EXE_REFRESH)
							listView.onRefreshDefaultComplete();
						else if(!hasCache)   //提示暂时没有数据
							loadingDone(true, formatStr(R.string.notResultTip, "资讯"));
					}
					else
					{
						loadingDone(true, null);
						
						//隐藏刷新头布局
						if(action==EXE_REFRESH)
							listView.onRefreshDefaultComplete();
						
						// A first-page reply replaces the whole list rather than appending to it,
						// and is then written back as the new cache.
						mAdapter.clearItems(); //清除原有数据
						mAdapter.addItems(list);
						listView.onRefreshComplete();
						
						//序列化数据
						SerialData sdata = new SerialData();
						sdata.dataList = (ArrayList)list;
						sdata.hasNext = false;
						FeaturesUtils.saveSerializable(cacheFileName, sdata);
					}
				}
				else
				{
					//隐藏刷新头布局
					if(action==EXE_REFRESH)
						listView.onRefreshDefaultComplete();
					else if(!hasCache)   //提示暂时没有数据
					{
						// Code 0 means the service returned no messages, and any other code is
						// treated as an error. Both tips show only when nothing is cached; on a
						// refresh, just the header is hidden.
						if(code==0)
							loadingDone(false, "暂时没有资讯信息!");
						else
							loadingDone(false, "数据加载有错误!请点击");
					}
				}
			}
			else if (action == EXE_MORE) 
			{
				LogCat.i(TAG, "获取新资讯信息.......OK");
				PageResult<MessageBean> result = (PageResult<MessageBean>)msg.obj;
				int code = result.getCode();
				if(code==1)
				{
					//查询服务结果
					long totalPage = result.getTotalpage();
					if(curPage>=totalPage)
						resetFooter(View.GONE);
					else
						resetFooter(View.VISIBLE);
					
					// Later pages are appended to the adapter but not written to the cache, so the
					// cache only ever holds the first page.
					ArrayList<MessageBean> list = result.getRecords();
					mAdapter.addItems(list);						
				}
				else if(code==0)
				{
					showToast(ctx, "没有更多数据!");					
					resetFooter(View.GONE);
				}
				else
				{
					// Stepping back here means the next click on the footer asks for the same page
					// again. For example, if loading page 3 fails, curPage returns to 2 and the
					// next request is 3 again.
					curPage--;  //加载失败，下次重试同一页
					showToast(ctx, "加载更多数据失败!");					
					resetFooter(View.VISIBLE);
				}
			}			
		}
	};
}
