/*
 * Main search screen with a keyword box, rows for searching by area or time, and a short industry
 * list built from the user's frequent types. asyTask first reads the cached full type list,
 * getTop5 picks up to four types plus a "more" entry, and handler shows them through updateUI. A
 * cache hit (arg2 1) then triggers a server query whose result replaces the list and is saved to
 * the cache. The "more" entry and the area and time rows go through IntentHelper.showSearchChild,
 * while a keyword or an ordinary type opens the exhibition list directly.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.view.DefineListView;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.bean.TypesComparator;
import com.dalroro.hzapp.dao.impl.TypeDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.utils.SessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <搜索主界面>
 */
public class SearchView extends BaseActivity implements View.OnClickListener{
	
	static final String TAG = "SearchView";
	
	/**
	 * Action that reads the cache first; EXE_INITIALIZATION is the server action on this screen.
	 */
	static final int INITIALIZATION_CACHE = 0xA5;
	static final int LOAD_CACHE = 0xA10;// 加载缓存
	private String cacheFileName;
	
	private EditText searchEdit;
	
	private LinearLayout typeLayout;
	private DefineListView listView;
	
	private Context ctx;
	
	private HttpClient htc;
	private TypeDao tDao;

	/**
	 * Full industry list from the cache or the server, replaced on each load; getTop5 reorders it
	 * in place, and it is passed whole when "more" is chosen.
	 */
	private ArrayList<TypesBean> wholeTypes;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_view);
		ctx = this;
		
		//设置键盘弹出状态
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		initUI();
	}

	/**
	 * UI初始化
	 */
	void initUI(){
		inLoading();
		showHeader();
		setTitleTxt(R.string.searchTitle);
		showBackBtn();
        
        Button searchBtn = (Button)findViewById(R.id.searchEditBtn);
        searchBtn.setOnClickListener(this);
        
        searchEdit = (EditText)findViewById(R.id.searchEdit);
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field lets the keyboard show; returning false lets the EditText
				// still handle the touch and take focus.
				getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				
				return false;
			}
		});
        
        typeLayout = (LinearLayout)findViewById(R.id.typeLayout);
        typeLayout.setVisibility(View.VISIBLE);
        
        listView = (DefineListView)findViewById(R.id.typeList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TypesBean typeBean = (TypesBean)((Adapter)parent.getAdapter()).getItem(position);
				if (typeBean != null){
					// An empty ID or "-1" marks the entry that opens the full industry list, and
					// the whole wholeTypes list is handed over rather than the displayed items.
					if (isEmpty(typeBean.ID) || typeBean.ID.equals("-1")){// 更多行业处理
						LogCat.v(" 更多行业 类型");
						redirectTo(R.integer.type_industry, wholeTypes);
					} else {// 其它
						LogCat.v(" 其他行业类型");
						IntentHelper.showExhibList(ctx, typeBean.TradeName, typeBean.ID, R.integer.type_industry);
					}
				} 
			}
		});
        
        LinearLayout areaTypeLayout = (LinearLayout)findViewById(R.id.areaTypeLayout);
        TextView areaTitleView = (TextView)areaTypeLayout.findViewById(R.id.searchItem);
        areaTitleView.setText(R.string.searchArea);
        areaTypeLayout.setOnClickListener(this);
        
        LinearLayout timeTypeLayout = (LinearLayout)findViewById(R.id.timeTypeLayout);
        TextView timeTitleView = (TextView)timeTypeLayout.findViewById(R.id.searchItem);
        timeTitleView.setText(R.string.searchTime);
        timeTypeLayout.setOnClickListener(this);
        
        htc = new HttpClient(ctx);
		tDao = new TypeDao(ctx);
		cacheFileName = LocalFinalValues.TYPE_HANGYE;
		wholeTypes = new ArrayList<TypesBean>();
        
        asyTask().execute(INITIALIZATION_CACHE);
	}
	
	// 地区和时间 通过行业类型跳转
	void redirectTo(int actType, ArrayList<TypesBean> typesList){
		IntentHelper.showSearchChild(this, actType, typesList);
	}
	
	/**
	 * 行业加载
	 * @param types TypesBean
	 */
	void updateUI(List<TypesBean> types){
		
		// types must not be null; getTop5 returns null only for an empty whole list, and the
		// background task never sends that with arg1 1.
		LogCat.e(types.size() + "");
		ArrayAdapter<TypesBean> mAdapter = new ArrayAdapter<TypesBean>(ctx, R.layout.search_textview_view, types);
		listView.setAdapter(mAdapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts with an empty field and no error hint.
		searchEdit.setError(null);
		searchEdit.setText(null);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		// While an error hint is showing, the next touch anywhere only clears it and is consumed,
		// so it reaches no view.
		if (searchEdit.getError() != null){
			searchEdit.setError(null);
			result = true;
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.searchEditBtn){
			String key = searchEdit.getText().toString();
			
			// An empty keyword shows an error on the field instead of searching; the next touch
			// clears it through dispatchTouchEvent.
			if (TextUtils.isEmpty(key)){
				String tipStr = getResources().getString(R.string.searchKey);
				searchEdit.setError("请输入与\""+tipStr+"\"有关的关键字!");
			} else {
				LogCat.v("搜索按钮");
				IntentHelper.showExhibList(ctx, getString(R.string.searchKeyTitle), key, R.integer.type_key);
			}
			
		}
		else if (id == R.id.areaTypeLayout){// 地区 
			LogCat.v("按地区搜索事件响应");
			// null is passed here because only the industry case hands over a type list.
			redirectTo(R.integer.type_city, null);
			
		}else if (id == R.id.timeTypeLayout){// 时间
			LogCat.v(" 按时间搜索事件响应");
			redirectTo(R.integer.type_time, null);
			
		}
	}
	
	
	
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Every message first ends the loading view as success; the failure branches then call
			// loadingDone(false, ...) to replace it.
			loadingDone(true, null);
			switch (msg.what) {
			case EXE_INITIALIZATION:// 数据加载结果
				if (msg.arg1 == 1) {
					loadingDone(true, null);
					List<TypesBean> tmpList = (ArrayList<TypesBean>) msg.obj;
					LogCat.d(" tmpList.szie" + tmpList.size());
					// updateUI sets a new adapter, so the later server result swaps out the cached
					// list.
					updateUI(tmpList);
					// 加载缓存后 从服务器加载
                    if(msg.arg2 == 1)
                        asyTask().execute(EXE_INITIALIZATION);
				} else {
					LogCat.d(TAG,"EXE_INITIALIZATION 没有数据");
					// With nothing cached on screen, the failure view offers a retry.
					if (!hasCache)
						loadingDone(false, "数据加载有错误!请点击");
				}
				
				break;

			case EXE_ERROR:// 加载异常
				loadingDone(false, "数据加载有错误!请点击");
				
				break;
			}
		};
	};
	
	@Override
	public void onRetryClick(View view) {
		LogCat.v("onRetryClick");
		// Retries go straight to the server action.
		asyTask().execute(EXE_INITIALIZATION);
	}

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		
		return new AsyncTask<Object, Integer, Object>() {
			
			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();
				if (isEmpty(params)){
					msg.what = EXE_ERROR;
				} else {
					int action = (Integer)params[0];
                    // The user's frequent types are read from TypeDao on every run, for either
                    // action, and are ranked by getTop5.
                    String uid = SessionData.getInstance(ctx).getUid();
                    List<TypesBean> actionTypes = tDao.queryAllBySel(1, 1, uid);

                    if (action == INITIALIZATION_CACHE){// 从缓存加载
						msg.what = EXE_INITIALIZATION;

                        SerialData cacheData = (SerialData) FeaturesUtils
                                .readSerializable(cacheFileName, false);

                        // hasCache and arg2 1 are set only for a non-empty cached list; arg2 1
                        // makes the handler start the server query.
                        if (cacheData != null
                                && cacheData.dataList != null
                                && cacheData.dataList.size() > 0) {
                            if (wholeTypes != null){
                                // The previous list object is emptied in place before the cached
                                // one replaces it.
                                wholeTypes.clear();
                            }
                            wholeTypes = (ArrayList<TypesBean>) cacheData.dataList;

                            if (!isEmpty(wholeTypes)){// 加载缓存数据
                                LogCat.d("加载缓存");
                                hasCache = true;
                                List<TypesBean> top5List = getTop5(wholeTypes, actionTypes);
                                msg.arg1 = 1;
                                msg.arg2 = 1;// 来自缓存

                                msg.obj = top5List;
                                handler.sendMessage(msg);
                            }
                        }else {
                            // On a cache miss the server branch runs on this thread with its own
                            // Message; the one obtained here is dropped.
                            doInBackground(EXE_INITIALIZATION);
                        }
					}
					else if (action == EXE_INITIALIZATION){// 从网络加载
						msg.what = EXE_INITIALIZATION;
						// Result code 1 means success; any other code is forwarded in arg1.
						PageResult<TypesBean> result = htc.queryTypes(1);
						if (result.getCode() == 1){
							wholeTypes = result.getRecords();
							LogCat.d(" wholeTypes.szie" + wholeTypes.size());
							// An empty list from the server is sent with arg1 0, as no data.
							if (!isEmpty(wholeTypes)){
								msg.arg1 = 1;
								// 获取常点行业分类
								List<TypesBean> top5List = getTop5(wholeTypes, actionTypes);

								msg.obj = top5List;
								// arg2 0 keeps the handler from querying again.
								msg.arg2 = 0;
								handler.sendMessage(msg);

								// Saved after the display list is posted; getTop5 has already
								// sorted wholeTypes in place, so the cache holds the sorted list.
								SerialData sdata = new SerialData();
								sdata.dataList = wholeTypes;
								FeaturesUtils.saveSerializable(cacheFileName, sdata);
							} else {
								handler.sendMessage(msg);
							}
						} else {
							// Failure codes are forwarded; the handler shows them when nothing is cached.
							msg.arg1 = result.getCode();
							handler.sendMessage(msg);
						}
					}
				}
				
				return null;
			}
		};

	}

	/**
	 * 获取行业分类 前五 （其中根据用户常关注）
	 * @param wholeList 全部行业
	 * @param attList 常点
	 * @return List<TypesBean>
	 */
	List<TypesBean> getTop5(List<TypesBean> wholeList, List<TypesBean> attList){
		List<TypesBean> top5List;
		if (isEmpty(wholeList)){
			top5List = null;
		}else {
			top5List = new ArrayList<TypesBean>();
			// Both lists are sorted in place with TypesComparator(2), which also reorders the
			// caller's wholeTypes.
			Collections.sort(wholeList, new TypesComparator(2));
			int k = 0;// 计数
			// typeID collects chosen IDs as ",a,b," so the later contains check matches whole IDs;
			// for example ID 1 does not match ",12,".
			String typeID = ",";
			if (attList != null){
				Collections.sort(attList, new TypesComparator(2));
				for (TypesBean atbean : attList){
					// Frequent types are scanned until the first with Num <= 0, and each is looked
					// up only among whole-list entries before the first zero-count one; a frequent
					// type not found there adds nothing and leaves k unchanged.
					if (atbean.Num > 0){
						for (TypesBean bean : wholeList){
							if (bean.Num <= 0)// 当类型个数为0时 跳出
								break;
							if (bean.ID.equals(atbean.ID)) {
								top5List.add(bean);
								typeID += bean.ID + ",";
								k++;
							}
						}
						// k counts the frequent types matched; the lookup stops at four.
						if (k < 4){
							continue;
						} else{
							break;
						}
					} else {
						break;
					}
				}
			}

			//剩余不够前5 从按降序排列 取
			if (k < 4){
				// Unpicked types are added in sorted order until k reaches 4. For example,
				// frequent matches A and B give typeID ",A,B," and k 2, so the next two other
				// types are added. This loop does not check Num, and a short whole list yields
				// fewer than four types.
				for (TypesBean bean : wholeList){
					if (!typeID.contains("," + bean.ID + ",")){
						top5List.add(bean);
						if(++k >= 4)
							break;
					}
				}
			}
			// The TypesBean.getMore() entry is appended last, giving five items when four types
			// were found.
			top5List.add(TypesBean.getMore());
		}
		return top5List;
	}


}
