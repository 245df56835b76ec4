/*
 * Lists the exhibitors of one enterprise, with pull-to-refresh, a footer shown while more pages
 * remain, a letter grid that jumps by pinyin, and three sort tabs that only restyle themselves and
 * show a toast. initUI reads the extras, shows any rows cached in a serialized file keyed by id,
 * and then starts a load. Each load runs an AsyncTask that sets curPage and calls
 * httpClient.queryExhibitors on a background thread, then posts the PageResult to handler. The
 * handler updates the adapter, the footer and the cache file, and applies any pending letter. The
 * task, the handler and letter taps share inLoading and currLetter, so a letter tapped during a
 * load takes effect once its result arrives.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.adapter.CharAdapter;
import com.dalroro.hzapp.view.adapter.ExhibitorsAdapter;

import java.util.ArrayList;
import java.util.List;

public class EPExhibitorView extends BaseActivity implements View.OnClickListener {

	String TAG = "EPExhibitorView";

	private Context ctx;
	private ExhibitorsAdapter eadapter;
	private HttpClient httpClient;

	private TextView charTextView;
	private Toast customToast;

	/**
	 * Last page requested: the task increments it for EXE_MORE and resets it to 1 for
	 * initialization and refresh.
	 */
	private int curPage;
	/**
	 * Page size sent with each query; reset to PAGE_MAX_NUM by initialization and refresh, raised
	 * to totalCount by selectPosition.
	 */
	private int pagecount;
	/**
	 * Total record count reported by the server or restored from the cache; selectPosition
	 * compares it with the loaded rows to decide whether to fetch more.
	 */
	private long totalCount;

	private PullToRefreshListView listView;
	private View footerView;

	/**
	 * Letter still waiting to be applied; null once the jump is done or cannot be made.
	 */
	private String currLetter;
	/**
	 * True from the task's onPreExecute until the handler receives any result message.
	 */
	private boolean inLoading;
	
	private String cacheFileName = "";
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_listview);
		ctx = this;
		pagecount = PAGE_MAX_NUM;
		initUI();
	}

	void initUI() {
		boolean isHideTitle = false;
		String title = "";
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			isHideTitle = bundle.getBoolean("isHideTitle", false);
			title = bundle.getString("title");
			
			id = bundle.getString("id");
		}
		// When the isHideTitle extra is true, the header is shown with the given title and a back
		// button; otherwise it is hidden.
		if(isHideTitle){
			showHeader(title);
			showBackBtn();
		}
		else{
			 hideHeader();
		}
		
		// With no id extra, a fixed fallback id is used, so the query and the cache file name
		// always have a value.
		if(isEmpty(id)){
			LogCat.e("展商企业ID为空!");
			id = "a8f5de59-3866-4f14-aac6-74a2e3ca7d65";
		}
		
		
		inLoading();
		addOrderComp();
		zimuPosition();
		
		eadapter = new ExhibitorsAdapter(null, ctx);
		listView = (PullToRefreshListView) findViewById(R.id.myListView);
		
		footerView = getFooterView(ctx, listView);
		listView.addFooterView(footerView);
		// The footer stays hidden until a successful load reports that more pages remain.
		footerView.setVisibility(View.GONE);
		setFooterView(View.GONE);
		
		listView.setAdapter(eadapter);
		listView.setOnItemClickListener(onItemClick);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				asyTask().execute(EXE_REFRESH);// 刷新数据
			}
		});
		
		httpClient = new HttpClient(ctx);		
		
		// For example, id "abc" gives OBJECTDATAPATH + "/qiye_abc.ser", so each enterprise has its
		// own cache file.
		cacheFileName = LocalFinalValues.OBJECTDATAPATH+"/"+"qiye_"+ id +".ser";
		SerialData data = (SerialData) FeaturesUtils.readSerializable(cacheFileName, false);
		if (data != null) {
			// Cached rows are used only if the list is non-empty; totalCount is restored with them
			// so letter jumps know how many rows exist.
			if (!isEmpty(data.dataList)) {
				hasCache = true;
				@SuppressWarnings("unchecked")
				ArrayList<ExhibitorsInforBean> msgList = (ArrayList<ExhibitorsInforBean>) (ArrayList) data.dataList;
				
				hasCache = true;
				totalCount = data.totalCount;
				
				eadapter.clearItems();
				eadapter.addItems(msgList);		
				
				loadingDone(true, null);
			}
		}

		// With cached rows, the list's clickRefresh is used instead of an initial load, so those
		// rows stay on screen; without a cache, EXE_INITIALIZATION fills the empty list.
		if (hasCache) {
			listView.clickRefresh();
		} else {
			asyTask().execute(EXE_INITIALIZATION);
		}
		
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read through the parent's adapter because the list wraps header and
			// footer rows; the type check skips rows that are not beans, such as the footer.
			Object obj = parent.getAdapter().getItem(position);
			if (obj != null && obj instanceof ExhibitorsInforBean) {
				ExhibitorsInforBean bean = (ExhibitorsInforBean) obj;
				// Passes the tapped bean's ID and this screen's enterprise id; the outer id must
				// be qualified because the long parameter shadows it.
				IntentHelper.showEnterInfor(ctx, "", bean.ID, EPExhibitorView.this.id);
			} else {
				LogCat.e(TAG, "ListView 数据有误!");
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Cleared for every message type, including errors, so letter taps act at once again.
			inLoading = false;
			if (what == EXE_INITIALIZATION) {
				@SuppressWarnings("unchecked")
				PageResult<ExhibitorsInforBean> result = (PageResult<ExhibitorsInforBean>) msg.obj;
				int code = result.getCode();
				// Read before the code is checked, so a code 0 result also updates totalCount.
				totalCount = result.getTotalrecord();
				if (code == 1) {
					loadingDone(true,null);
					footerView.setVisibility(View.VISIBLE);
					setFooterView(View.VISIBLE);
					
					long totalPage = result.getTotalpage();
					// For example, curPage 1 with totalPage 1 hides the footer again; with
					// totalPage 3 the footer stays visible.
					if (curPage >= totalPage) {
						footerView.setVisibility(View.GONE);
						setFooterView(View.GONE);
					}

					List<ExhibitorsInforBean> list = result.getRecords();

					eadapter.clearItems();					
					eadapter.addItems(list);
										
					
					// Only initialization and refresh results are saved, so the cache holds the
					// first page; pages added by EXE_MORE are never written.
					SerialData sdata = new SerialData();
					sdata.dataList = (ArrayList) list;
					sdata.totalCount = totalCount;
					FeaturesUtils.saveSerializable(cacheFileName, sdata);
					
					// Applies a letter that was tapped while this load ran.
					if (currLetter != null){
						onLetterClick(currLetter);
					}
				} else if (code == 0) {
					loadingDone(false, "暂时没有展商企业信息!");
				} else {
					loadingDone(false, "数据加载有错误!请点击");
				}
			} else if (what == EXE_REFRESH) { //下拉刷新

				@SuppressWarnings("unchecked")
				PageResult<ExhibitorsInforBean> result = (PageResult<ExhibitorsInforBean>) msg.obj;
				int code = result.getCode();
				totalCount = result.getTotalrecord();
				if (code == 1) {

					loadingDone(true,null);
					footerView.setVisibility(View.VISIBLE);
					setFooterView(View.VISIBLE);
					
					long totalPage = result.getTotalpage();
					if (curPage >= totalPage) {
						footerView.setVisibility(View.GONE);
						setFooterView(View.GONE);
					} else {
						footerView.setVisibility(View.VISIBLE);
						setFooterView(View.VISIBLE);
					}

					List<ExhibitorsInforBean> list = result.getRecords();

					eadapter.clearItems();
					eadapter.addItems(list);
					listView.onRefreshDefaultComplete();
					
					SerialData sdata = new SerialData();
					sdata.dataList = (ArrayList) list;
					sdata.totalCount = totalCount;
					FeaturesUtils.saveSerializable(cacheFileName, sdata);
					
					if (currLetter != null)
						onLetterClick(currLetter);

				} else if (code == 0) {
					// A code 0 refresh keeps the rows already shown and only ends the pull state.
					showToast(ctx, "已经是最新的数据!");
					listView.onRefreshDefaultComplete();

				} else {
					showToast(ctx, "数据加载错误");
					listView.onRefreshComplete();
				}

			} else if (what == EXE_MORE) {
				loadMoreFinish();

				@SuppressWarnings("unchecked")
				PageResult<ExhibitorsInforBean> result = (PageResult<ExhibitorsInforBean>) msg.obj;
				int code = result.getCode();
				// For any code other than 1, the footer loading state is ended and curPage, already
				// advanced, goes back so that the next load asks for the same page.
				if (code == 1) {
					totalCount = result.getTotalrecord();
					loadingDone(true,null);

					long totalPage = result.getTotalpage();
					if (curPage >= totalPage) {
						footerView.setVisibility(View.GONE);
						setFooterView(View.GONE);
					}
					ArrayList<ExhibitorsInforBean> list = result.getRecords();
					// page 1, the letter jump's whole list, replaces the rows
					if (curPage == 1)
						eadapter.clearItems();
					eadapter.addItems(list);
					if (currLetter != null)
						onLetterClick(currLetter);
				}// code ==1
				else {
					curPage--; // 加载失败，下次重试同一页
				}
			} else if (what == EXE_ERROR) {
				loadingDone(false,"数据加载有错误!请点击");
			}
		}
	};

	/**
	 * While a load runs, the letter is only stored; the handler calls this again when the result
	 * arrives.
	 */
	void onLetterClick(String c) {
		currLetter = c;
		if (!inLoading) {
			selectPosition(c);
		}
	}

	/** 分页加载的逻辑： 
	 * 字母定位时，如果在列表查不到，再调用方法*/
	void selectPosition(String str) {
		if (!isEmpty(str)) {
			
			List<ExhibitorsInforBean> list = eadapter.getListData();
			int sections = 0;
			if (!isEmpty(list)) {
				// "#" jumps to the top and needs no search.
				if (str.equals("#")) {
					currLetter = null;
					listView.setSelection(0);
				} else {
					// Counts the rows before the first row whose pinyin is at or after the letter,
					// ignoring case; rows with no pinyin are counted too. For example, pinyins
					// "an", "bo", "ce" and letter "B" give 1.
					for (ExhibitorsInforBean bean : list) {
						String pinyin = bean.PinYin;
						if (isEmpty(pinyin)) {//超出数据的范围或 没有拼音时，
							sections++;
						} else if (pinyin.compareToIgnoreCase(str) >= 0) {
							break;
						} else {
							sections++;
						}
					}
					
					int selCount = list.size();//可以选中的记录数
					// No matching row is loaded, but the server has more. pagecount is raised to
					// totalCount and a 163 fetch of page 1 (curPage 0 plus one) replaces the rows.
					// currLetter stays set, so that result runs this lookup again.
					if (sections >= selCount && totalCount > selCount){//缓存的数据不足，需要重新加载							
						pagecount = (int)totalCount;	
						curPage = 0;
						asyTask().execute(EXE_MORE);
					}else{
						// When every row sorts before the letter and all rows are loaded, sections
						// equals the list size. For example, letter "Z" with 3 of 3 rows gives
						// setSelection(3), the end of the list.
						currLetter = null;						
						listView.setSelection(sections);						
					}	

				}
			} else {
				// With no rows loaded, the letter is dropped rather than kept pending.
				currLetter = null;
			}
		}
	}

	/**
	 * 添加排序功能
	 */
	private int colorSel;//选中的颜色
	private int bgSel;//选中的背景
	private int colorUnSel;//未选中的颜色
	private int current;//当前的View
	TextView defOrderTxt, czjsOrderTxt, zhwOrderTxt;
	void addOrderComp() {
		colorSel  = getResources().getColor(R.color.white);//选中的颜色
		colorUnSel = getResources().getColor(R.color.c_f_epHeader_txt);//未选中的颜色
		bgSel = R.drawable.btn_px_sel;//选中的背景
		
		defOrderTxt = (TextView) findViewById(R.id.defOrderTxt);
		defOrderTxt.setOnClickListener(this);
		
		czjsOrderTxt = (TextView) findViewById(R.id.czjsOrderTxt);
		czjsOrderTxt.setOnClickListener(this);
		
		zhwOrderTxt = (TextView) findViewById(R.id.zhwOrderTxt);
		zhwOrderTxt.setOnClickListener(this);
		
		//默认点击的是defOrderTxt
		current = R.id.defOrderTxt;
		defOrderTxt.setBackgroundResource(bgSel);
		defOrderTxt.setTextColor(colorSel);
	}
	
	/**
	 * Only the tab whose id matches current gets the selected background and colour; the other two
	 * lose their background and take the unselected colour.
	 */
	void changeStyle() {
	
		switch (current) {
		case R.id.defOrderTxt:
			defOrderTxt.setBackgroundResource(bgSel);
			defOrderTxt.setTextColor(colorSel);
			
			czjsOrderTxt.setBackgroundDrawable(null);
			czjsOrderTxt.setTextColor(colorUnSel);
			
			zhwOrderTxt.setBackgroundDrawable(null);
			zhwOrderTxt.setTextColor(colorUnSel);
			break;
		case R.id.czjsOrderTxt:
			czjsOrderTxt.setBackgroundResource(bgSel);
			czjsOrderTxt.setTextColor(colorSel);
			
			defOrderTxt.setBackgroundDrawable(null);
			defOrderTxt.setTextColor(colorUnSel);
			
			zhwOrderTxt.setBackgroundDrawable(null);
			zhwOrderTxt.setTextColor(colorUnSel);
			break;
		case R.id.zhwOrderTxt:
			zhwOrderTxt.setBackgroundResource(bgSel);
			zhwOrderTxt.setTextColor(colorSel);
			
			defOrderTxt.setBackgroundDrawable(null);
			defOrderTxt.setTextColor(colorUnSel);
	
			czjsOrderTxt.setBackgroundDrawable(null);
			czjsOrderTxt.setTextColor(colorUnSel);
			break;
		default:
			LogCat.v("没有点击排序");
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// A sort tap only shows a toast and restyles the tabs; the list order and the query stay
		// the same.
		current = v.getId();
		switch (v.getId()) {
		case R.id.defOrderTxt:
			showToast(EPExhibitorView.this, "默认");
			break;
		case R.id.czjsOrderTxt:
			showToast(EPExhibitorView.this, "参展届数");			
			break;
		case R.id.zhwOrderTxt:
			showToast(EPExhibitorView.this, "展位面积");			
			break;
		default:
			
			break;
		}
		changeStyle();
	}

	/** 字母的选中框 */
	void zimuPosition() {
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// One TextView is shared by every letter toast; its text is changed before each show.
		charTextView = (TextView) LayoutInflater.from(ctx).inflate(R.layout.sidebar_list_position, null);

		CharAdapter charAdapter = new CharAdapter(ctx);
		gridView.setAdapter(charAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String s = (String) parent.getAdapter().getItem(position);
				charTextView.setText(s);
				showChar(ctx, s, Toast.LENGTH_SHORT, charTextView);

				onLetterClick(s);
			}
		});
	}

	void showChar(Context context, String msg, int duration, TextView textView) {
		// The toast is built once, so the duration and view from the first call are kept for all
		// later calls.
		if (customToast == null)// 初始化时
		{
			customToast = Toast.makeText(context, "", duration);
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.setView(textView);
		}
		customToast.show();
	}

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		return new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPreExecute() {
				// A letter tapped until the result arrives is only stored, and applied then.
				inLoading = true;
			}

			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				if (isEmpty(params)) {
					// A call with no action still posts a message, so the handler shows the error
					// state and clears inLoading.
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				} else {
					int action = (Integer) params[0];
					msg.what = action;

					PageResult<ExhibitorsInforBean> result = null;
					if (action == EXE_INITIALIZATION || action == EXE_REFRESH || action == EXE_MORE) {
						if(action == EXE_MORE){
							// curPage changes here on the background thread; the handler undoes
							// this increment when the page fails.
							curPage++;
						}
						else{
							curPage = 1;
							pagecount = PAGE_MAX_NUM;
						}
						// The query runs only for the three load actions; any other action value
						// posts no message.
						result = httpClient.queryExhibitors(id,curPage, pagecount);						
						msg.obj = result;
						
						handler.sendMessage(msg);
					}
				}
				return null;

			}
		};
	}
}
