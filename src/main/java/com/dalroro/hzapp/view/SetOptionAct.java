/*
 * Lets the user tick cities or industries and store the choice per user, with the mode picked by
 * an intent extra. initUI builds the list and starts a background load. initCity or initTypes
 * reads the full list from a serialized cache or the network, marks the entries the DAO returns
 * for the user, and posts the list to the handler, which fills the adapter on the UI thread. Each
 * tap toggles a bean's isSel and records the bean in areaMap or typeMap, and Save writes only
 * those recorded beans through the DAO in a second background run. Back goes through finishAct,
 * which drops the lists and maps.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.AreasComparator;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.bean.TypesComparator;
import com.dalroro.hzapp.dao.impl.AreasDao;
import com.dalroro.hzapp.dao.impl.TypeDao;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.utils.SessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SetOptionAct extends BaseActivity {
	
	public static final String CITY_RECORD_KEY = "city_record";
	public static final String HANGYE_RECORD_KEY = "hangye_record";
	
	private Context ctx;
	
	private ListView listView;

	private SetAdpater sAdapter;

	/**
	 * Resolved data type, equal to type_city or type_hangye in the two working modes; it picks the
	 * title, the cache file, the adapter rows and which init and save branch runs.
	 */
	private int dataType;
	
	private int type_city;
	private int type_hangye;
	
	private List<AreasBean> areaList;
	
	private List<TypesBean> typeList;
	
	/**
	 * Beans toggled since the screen opened, keyed by ID. A second toggle of the same bean
	 * overwrites its entry, so Save writes each changed bean once with its latest mark.
	 */
	private HashMap<String, AreasBean> areaMap;
	
	private HashMap<String, TypesBean> typeMap;
	
	/**
	 * Name of the serialized cache holding the full list, set per data type in initUI.
	 */
	private String cacheFileName = "";

	public static final int EXE_SAVE = 100003;
	
	/**
	 * A tap on the row itself takes the same toggle path as a tap on the title or box, using the
	 * row's checkbox found by id.
	 */
	private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object obj = ((Adapter) parent.getAdapter()).getItem(position);
			
			LogCat.v(obj.toString());
			
			CheckBox box = (CheckBox) view.findViewById(R.id.itemBox);
			itemPartClick.onListItemPartClick(box, obj, dataType);
		};
	};
	
	/**
	 * Toggles one bean: a mark of 1 becomes -1 and anything else becomes 1, the checkbox is set to
	 * the new mark, and the bean is recorded for saving. The state argument is the data type, and
	 * a null item or a bean of the wrong class is ignored.
	 */
	private OnListItemPartClickListener itemPartClick = new OnListItemPartClickListener() {
		
		@Override
		public void onListItemPartClick(View view, Object obj, int state) {
			
			CheckBox box = (CheckBox) view;
			
			if (state == type_city && obj != null && obj instanceof AreasBean) {
				AreasBean areaBean = (AreasBean) obj;
				
				if (areaBean.isSel == 1) {
					// Sets the box explicitly instead of relying on its own toggle, so a row tap,
					// which doesn't touch the box, and a box tap end in the same state.
					box.setChecked(false);
					areaBean.isSel = -1;
					areaMap.put(areaBean.ID, areaBean);
				}
				else {
					box.setChecked(true);
					areaBean.isSel = 1;
					areaMap.put(areaBean.ID, areaBean);
				}
			}
			else if (state == type_hangye && obj != null && obj instanceof TypesBean) {
				TypesBean typeBean = (TypesBean) obj;
				
				if (typeBean.isSel == 1) {
					box.setChecked(false);
					typeBean.isSel = -1;
					typeMap.put(typeBean.ID, typeBean);
				}
				else {
					box.setChecked(true);
					typeBean.isSel = 1;
					typeMap.put(typeBean.ID, typeBean);
				}
			}
		}
	};
	
	/**
	 * Created while the activity is built on the UI thread, so messages sent by the background
	 * task are handled on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {// 数据加载有错误
				loadingDone(false, "数据加载有错误!请点击");
			}
			else if (msg.what == EXE_INITIALIZATION) {
				
				loadingDone(true, null);
				int flag = msg.arg1;
				
				// arg1 carries the load result code: 1 has data, 0 has none, and anything else is
				// an error. A cache hit always reports 1. Once finishAct has dropped the lists, the
				// rows are not filled.
				if (flag == 1 && !isFinishing()) {
					if (dataType == type_city) {
						areaList.clear();
						// The field now points at the loaded list; the adapter appends its entries
						// to its own list.
						areaList = (List<AreasBean>) msg.obj;
						sAdapter.addAreaItems(areaList);
					}
					else if (dataType == type_hangye) {
						typeList.clear();
						typeList = (List<TypesBean>) msg.obj;
						sAdapter.addTypeItems(typeList);
					}
				}
				else if (flag == 0) {
					loadingDone(false, "暂时没有信息!");
				}
				else {
					loadingDone(false, "数据加载有错误!请点击");
				}
			}
			else if (msg.what == EXE_UPDATE) {
				// Sent only after every changed bean has been written, so the progress dialog
				// opened by updateSet stays up until the save ends.
				closeDialog();
				showToast(ctx, "保存成功!");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_child);
		
		ctx = this;
		
		type_city = this.getInt(R.integer.type_city);
		type_hangye = this.getInt(R.integer.type_industry);
		
		initUI();
	}

	void initUI() {
		this.showHeader();

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			showToast (ctx, "参数错误!");
			finish();
		}
		else {
			// The extra is passed to getInt like the R.integer ids in onCreate, and the result is
			// the value compared with type_city and type_hangye.
			int type = extras.getInt("dataType");
			dataType = this.getInt(type);
			
			Button left = createLeftBtn(R.drawable.btn_back_selector, "", 0, 0);
			left.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
						}
					}
			);
			
			Button saveBtn = createRightBtn(R.drawable.btn_index_selector, "保存", 0, 0);
			saveBtn.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							updateSet();							
						}
					}
			);
			
			if (dataType == type_city) {
				this.setTitleTxt(R.string.settingCityTitle);
				this.cacheFileName = LocalFinalValues.TYPE_CITY;
			}
			else if (dataType == type_hangye) {
				this.setTitleTxt(R.string.settingHangYeTitle);
				this.cacheFileName = LocalFinalValues.TYPE_HANGYE;
			}
			
			this.areaList = new ArrayList<AreasBean>();
			this.typeList = new ArrayList<TypesBean>();
			this.listView = (ListView) this.findViewById(android.R.id.list);
			this.listView.setCacheColorHint(Color.TRANSPARENT);
			this.listView.setOnItemClickListener(onListItemClick);
			this.sAdapter = new SetAdpater(dataType, ctx);
			this.sAdapter.setItemPartClick(itemPartClick);
			this.listView.setAdapter(sAdapter);
			
			this.inLoading();
			
			this.areaMap = new HashMap<String, AreasBean>();
			this.typeMap = new HashMap<String, TypesBean>();
			// The load runs off the UI thread; its result returns through the handler as an
			// EXE_INITIALIZATION message.
			this.asyTask().execute(EXE_INITIALIZATION);
		}
		
	}
	
	/**
	 * Shows a blocking progress dialog, then writes the recorded toggles in the background; the
	 * handler closes the dialog on EXE_UPDATE.
	 */
	void updateSet() {
		
		LogCat.i("更新选择项");
		
		this.mDialogMsg = "正在保存设置信息,请稍等...";
		showDialog(1);
		
		this.asyTask().execute(EXE_UPDATE);

		System.gc();
	}
	
	/**
	 * Calls finish before dropping the references, so a load that completes afterwards sees
	 * isFinishing and leaves the lists alone.
	 */
	void finishAct() {
		closeDialog();
		
		this.finish();
		
		this.listView = null;
		this.areaMap = null;
		this.typeMap = null;
		this.areaList = null;
		this.typeList = null;

		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected AsyncTask<Object, Integer, Object> asyTask() {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once, and both initUI and updateSet start one.
		return new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				Message msg = Message.obtain();

				if (isEmpty(params)) {
					msg.what = EXE_ERROR;
					handler.sendMessage(msg);
				}
				else {
					int type = (Integer) params[0];
					
					String userID = SessionData.getInstance(ctx).getUid();

					msg.what = type;
					
					LogCat.d("cacheFileName=" + cacheFileName);
					
					// For loads, initCity and initTypes send msg themselves once arg1 and obj are
					// filled.
					if (type == EXE_INITIALIZATION) {
						if (dataType == type_city) {
							initCity(msg, userID);
						}
						else if (dataType == type_hangye) {
							initTypes(msg, userID);
						}
						else {//找不到请求条件
							msg.arg1 = EXE_ERROR;
						}
					}
					else if (type == EXE_UPDATE) {
						if (dataType == type_hangye) {
							// Only beans toggled since the screen opened are in the map, so
							// untouched entries are never written.
							Iterator<Map.Entry<String, TypesBean>> keys = typeMap.entrySet().iterator();
							
							TypeDao dao = new TypeDao(ctx);
							
							while (keys.hasNext()) {
								String key = keys.next().getKey();
								
								TypesBean value = typeMap.get(key);
								
								LogCat.i("SetOptionAct", key + ": " + value);
								
								dao.updateTypes(value, 1, userID);
							}
						}
						else if (dataType == type_city) {
							Iterator<Map.Entry<String, AreasBean>> keys = areaMap.entrySet().iterator();
							
							AreasDao dao = new AreasDao(ctx);
							
							while (keys.hasNext()) {
								String key = keys.next().getKey();
								
								AreasBean value = areaMap.get(key);
								
								LogCat.i("SetOptionAct values:", key + ": " + value);
								
								dao.updateCity(value, userID);
							}
						}
						
						handler.sendMessage(msg);
					}

				}

				return null;
			}
		};
	}

	/**
	 * 地区初始数据

	 * @param msg
	 * @param userID
	 */
	private void initCity(Message msg, String userID) {
		// Prefers the cached list; only a cache miss goes to the network, and only then is arg1
		// taken from the response code.
		AreasDao dao = new AreasDao(ctx);
		// Rows stored for this user; their IDs mark the matching cities as selected.
		List<AreasBean> uaList = dao.queryAllBySel(1, userID);
		List<AreasBean> cities = null;
		int flag = 1;
		@SuppressWarnings("unchecked")
		boolean isCache = true;
		
		SerialData cacheData = (SerialData) FeaturesUtils.readSerializable(cacheFileName, false);
		if (cacheData != null && !isEmpty(cacheData.dataList)) {
			LogCat.d("加载缓存");
			isCache = true;
			cities = (List) cacheData.dataList;
			// Marks come from the stored selections below, not from the cache.
			for (AreasBean a : cities) {
				a.isSel = -1;
			}
		}
		
		if (isEmpty(cities)) {
			LogCat.d("没有缓存则执行网络获取");
			isCache = false;
			HttpClient http = new HttpClient(ctx);
			PageResult<AreasBean> res = http.queryCities();
			flag = res.getCode();
			cities = res.getRecords();
		}
		
		List<AreasBean> temp = new ArrayList<AreasBean>();
		
		// Marks every city whose ID appears in uaList, so cities A, B and C with stored row B
		// leave only B at 1, then sorts the marked copy with AreasComparator(1). With no stored
		// rows or no cities, temp stays empty and the list goes out unsorted, as loaded.
		if (!isEmpty(uaList) && !isEmpty(cities)) {
			for (AreasBean a : cities) {
				for (AreasBean b : uaList) {
					if (a.ID.equals(b.ID)) {
						a.isSel = 1;
					}
				}
				temp.add(a);
			}
			Collections.sort(temp, new AreasComparator(1));
		}
		
		msg.arg1 = flag;
		// Sends the sorted copy when the merge built one, otherwise the list as loaded.
		msg.obj = isEmpty(temp) ? cities : temp;
		handler.sendMessage(msg);
		
		// Only network data is cached, after the UI message has gone out. Marks the cached beans
		// carry are cleared when the cache is read.
		if (!isCache) {
			LogCat.d("更新缓存数据");
			SerialData sdata = new SerialData();
			sdata.dataList = (ArrayList) cities;
			FeaturesUtils.saveSerializable(cacheFileName, sdata);
		}
	}

	/**
	 * 获取所有相关参数列表对象

	 * @param msg
	 * @param userID
	 */
	private void initTypes(Message msg, String userID) {
		// Follows the same steps as initCity for industries: cache first, queryTypes(1) on a miss,
		// marks for entries found in utList, a sort with TypesComparator(1), the message, then
		// caching of network data.
		TypeDao dao = new TypeDao(ctx);
		List<TypesBean> utList = dao.queryAllBySel(1, 1, userID);
		List<TypesBean> types = null;
		boolean isCache = true;
		int flag = 1;
		SerialData cacheData = (SerialData) FeaturesUtils.readSerializable(cacheFileName, false);
		if (cacheData != null && !isEmpty(cacheData.dataList)) {
			LogCat.d("加载缓存");
			types = (List) cacheData.dataList;
			isCache = true;
			for (TypesBean a : types) {
				a.isSel = -1;
			}
		}
		
		if (isEmpty(types)) {
			LogCat.d("没有缓存则执行网络获取");
			isCache = false;
			HttpClient http = new HttpClient(ctx);
			PageResult<TypesBean> res = http.queryTypes(1);
			flag = res.getCode();
			types = res.getRecords();
		}
			
		List<TypesBean> temp = new ArrayList<TypesBean>();
		
		if (!isEmpty(utList) && !isEmpty(types)) {
			for (TypesBean a : types) {
				for (TypesBean b : utList) {
					if (a.ID.equals(b.ID)) {
						a.isSel = 1;
					}
				}
				temp.add(a);
			}
			Collections.sort(temp, new TypesComparator(1));
		}
		
		msg.arg1 = flag;
		msg.obj = isEmpty(temp) ? types : temp;
		handler.sendMessage(msg);
		
		if (!isCache) {
			LogCat.d("更新缓存数据");
			SerialData sdata = new SerialData();
			sdata.dataList = (ArrayList) types;
			FeaturesUtils.saveSerializable(cacheFileName, sdata);
		}
	}
	
}
