/*
 * Shows one search category, either cities, time ranges or industries, chosen by the dataType
 * extra, as a list whose items open the exhibition list for that entry. initUI picks the title and
 * cache file, prepares the adapter and starts asyTask with EXE_INITIALIZATION. The background task
 * reads the serialized cache or queries HttpClient, then posts a Message to handler, which filters
 * the list, fills SearchAdapter and calls loadingDone. A cached result carries arg2 LOAD_CACHE,
 * which makes the handler start one server refresh; that server result replaces the list and, when
 * non-empty, is written back to the cache file. Industries come only from the launching intent and
 * use neither the cache nor the network.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalroro.android.common.utils.FeaturesUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.utils.PageResult;
import com.dalroro.android.common.utils.SerialData;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.AreasComparator;
import com.dalroro.hzapp.bean.TimesBean;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.bean.TypesComparator;
import com.dalroro.hzapp.net.HttpClient;
import com.dalroro.hzapp.utils.IntentHelper;
import com.dalroro.hzapp.utils.LocalFinalValues;
import com.dalroro.hzapp.view.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: <搜索子包括 地区 时间 行业>
 */
public class SearchChildView extends BaseActivity{

    static final String TAG = "SearchChildView";

    /**
     * Action passed to asyTask to skip the cache and query the server; onRetryClick and the
     * handler's refresh after a cache hit both use it.
     */
    static final int INITIALIZATION_NET = 0xA5;// 加载网络
    /**
     * Marker placed in arg2 of a cache result; the handler answers it with one server query, and
     * server messages leave arg2 at 0, so the refresh does not repeat.
     */
    static final int LOAD_CACHE = 0xA10;// 加载缓存

    private Context ctx;
    /**
     * Serialized cache file name; set only for cities and times and left empty for industries,
     * whose data never touches the cache.
     */
    private String cacheFileName = "";

    private ListView listView;

    private SearchAdapter sAdapter;

    private HttpClient httpClient;

    /**
     * Category shown by this screen; compared against the R.integer type ids throughout, it
     * decides the adapter setter used and the bean class of clicked items.
     */
    private int dataType;

    /**
     * Industries with a positive Num taken from the intent's serial_data; filled once in initUI
     * and handed to the adapter on every load.
     */
    private ArrayList<TypesBean> typesList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_child);
        ctx = this;

        initUI();

    }

    /**
     *  UI初始化
     */
    void initUI(){
        // Without extras the screen only shows a toast; no adapter, click listener or loading task
        // is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            ToastUtils.showMessage(ctx, "参数错误!");
        } else {
            dataType = bundle.getInt("dataType");

            showHeader();
            showBackBtn();
            inLoading();

            if (dataType == R.integer.type_city){
                setTitleTxt(R.string.cityTitle);
                cacheFileName = LocalFinalValues.TYPE_CITY;
            } else if (dataType == R.integer.type_time){
                setTitleTxt(R.string.timeTitle);
                cacheFileName = LocalFinalValues.TYPE_TIME;
            } else if (dataType == R.integer.type_industry){
                setTitleTxt(R.string.moreTitle);
                List<TypesBean> list = (ArrayList<TypesBean>)bundle.getSerializable("serial_data");
                typesList = new ArrayList<TypesBean>();
                // The list is sorted with TypesComparator(2), then copied until the first bean
                // with Num <= 0, so any positive bean sorted after that point is dropped; a null
                // or empty list leaves typesList empty.
                if (!isEmpty(list)){
                    Collections.sort(list, new TypesComparator(2));
                    for (TypesBean bean : list){
                        if (bean.Num > 0){
                            typesList.add(bean);
                        } else {// bean.Num<=0 跳出
                            break;
                        }
                    }
                }
            }

            // The adapter is attached to the ListView only in the handler, after data has arrived.
            sAdapter = new SearchAdapter(dataType, ctx);
            listView = (ListView)findViewById(android.R.id.list);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setOnItemClickListener(onListItemClick);
            httpClient = new HttpClient(ctx);

            // For cities and times a cache miss falls through to the server inside the same
            // background run.
            asyTask().execute(EXE_INITIALIZATION);// 初始化数据, 先从缓存加载
        }
    }

    // 点击重新加载网络数据
    @Override
    public void onRetryClick(View view) {
        LogCat.v("onRetryClick");
        // Retries skip the cache and go to the server, after showing the loading view again.
        inLoading();
        asyTask().execute(INITIALIZATION_NET);
    }

    //item 单击监听
    private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Items are TypesBean, AreasBean or TimesBean depending on dataType, matching the
            // setter the handler used; time ranges pass Value where the others pass ID.
            Object obj = ((Adapter)parent.getAdapter()).getItem(position);
            LogCat.v(obj.toString());

            if (dataType == R.integer.type_industry){
                TypesBean typeBean = (TypesBean)obj;
                IntentHelper.showExhibList(ctx, typeBean.TradeName, typeBean.ID, dataType);

            } else if (dataType == R.integer.type_city){
                AreasBean areaBean = (AreasBean)obj;
                IntentHelper.showExhibList(ctx, areaBean.CityName, areaBean.ID, dataType);

            } else if (dataType == R.integer.type_time){
                TimesBean timeBean = (TimesBean)obj;
                IntentHelper.showExhibList(ctx, timeBean.Name, timeBean.Value, dataType);
            }
        }
    };

    /**
     * Created without a looper argument, so it runs on the thread that builds the activity and may
     * update views; every background result arrives here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXE_INITIALIZATION:// 数据加载结果
                    // arg1 is 1 for cache hits, industry loads and server code 1.
                    if (msg.arg1 == 1) {

                        if (dataType == R.integer.type_city){
                            List<AreasBean> areaList = (List<AreasBean>) msg.obj;
                            // An empty city list leaves any cached list on screen; the failure
                            // view appears only when nothing was cached, and returning here also
                            // skips setAdapter.
                            if (isEmpty(areaList)){
                                if (!hasCache){
                                    loadingDone(false, "数据加载失败!请点击");
                                }
                                return;

                            }
                            // After sorting with AreasComparator(2), only cities before the first
                            // one with ExbitionNum <= 0 are kept; for example counts 5, 3, 0, 2
                            // show only the first two.
                            Collections.sort(areaList, new AreasComparator(2));

                            ArrayList<AreasBean> arrTmp = new ArrayList<AreasBean>();
                            for (AreasBean bean : areaList) {
                                LogCat.e("bean:" + bean.toString());
                                if(bean.ExbitionNum <= 0) {
                                    break;
                                } else {
                                    arrTmp.add(bean);
                                }
                            }
                            sAdapter.setAreaList(arrTmp);
                            loadingDone(true, "");
                            // Only the cache message carries LOAD_CACHE, so the server refresh
                            // starts after the cached cities are already on screen.
                            if (msg.arg2 == LOAD_CACHE)// 加载缓存后 服务器加载
                                asyTask().execute(INITIALIZATION_NET);

                        } else if (dataType == R.integer.type_time){
                            List<TimesBean> timeList= (List<TimesBean>) msg.obj;
                            if (isEmpty(timeList)){
                                if (!hasCache){
                                    loadingDone(false, "数据加载失败!请点击");
                                }
                                return;

                            }

                            // Time ranges are shown unfiltered, in the order received.
                            sAdapter.setTimeList(timeList);
                            loadingDone(true, "");
                            if (msg.arg2 == LOAD_CACHE)// 加载缓存后 服务器加载
                                asyTask().execute(INITIALIZATION_NET);
                        } else if (dataType == R.integer.type_industry){
                            sAdapter.setTypeList(typesList);
                            loadingDone(true, "");
                        }

                        // Setting the adapter again after each successful load makes the list pick
                        // up the new data.
                        listView.setAdapter(sAdapter);
                    }
                    // A failed server request keeps a cached list on screen.
                    else if (msg.arg1 == 0 && !hasCache) {
                        // Server code 0 is shown as no information and any other code except 1 as
                        // an error, in both cases only when no cache was loaded.
                        loadingDone(false, "暂时没有信息!");
                    }
                    else if (!hasCache) {
                        loadingDone(false, "数据加载有错误!请点击");
                    }
                    break;

                // Posted when asyTask runs without arguments; this failure view is shown even when
                // a cached list exists.
                case EXE_ERROR:// Exception
                    loadingDone(false, "数据加载有错误!请点击");
            }
        }
    };

    @Override
    protected AsyncTask<Object, Integer, Object> asyTask() {
        return new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // A fresh Message per run; fields left unset stay 0, which the handler reads as no
                // data and no LOAD_CACHE.
                Message msg = Message.obtain();
                if (isEmpty(params)) {
                    msg.what = EXE_ERROR;
                    handler.sendMessage(msg);
                } else {
                    int action = (Integer) params[0];
                    msg.what = action;
                    if (action == EXE_INITIALIZATION) {// 从缓存加载

                        LogCat.d("cacheFileName=" + cacheFileName);
                        LogCat.d("加载缓存");
                        // Industries are already in typesList, so both actions just report success
                        // with arg1 1.
                        if (dataType == R.integer.type_industry){
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        } else if (dataType == R.integer.type_city){
                            // hasCache is set only when the file holds a non-empty list; from then
                            // on the handler suppresses failure views from the later server call.
                            SerialData cacheData = (SerialData) FeaturesUtils
                                    .readSerializable(cacheFileName, false);

                            if (cacheData != null
                                    && !isEmpty(cacheData.dataList)) {

                                List<AreasBean> cities = (List<AreasBean>) cacheData.dataList;
                                if (!isEmpty(cities)){
                                    LogCat.d("加载缓存");
                                    hasCache = true;
                                    msg.arg1 = 1;
                                    msg.obj = cities;
                                    msg.arg2 = LOAD_CACHE;

                                    handler.sendMessage(msg);
                                }
                            } else {
                                // On a cache miss the server branch runs directly on this
                                // background thread with its own Message; the one obtained here is
                                // never sent.
                                doInBackground(INITIALIZATION_NET);
                            }

                        } else if (dataType == R.integer.type_time){
                            SerialData cacheData = (SerialData) FeaturesUtils
                                    .readSerializable(cacheFileName, false);

                            if (cacheData != null
                                    && !isEmpty(cacheData.dataList)) {

                                List<TimesBean> times = (List<TimesBean>) cacheData.dataList;
                                if(!isEmpty(times)){
                                    LogCat.d("加载缓存");
                                    hasCache = true;
                                    msg.arg1 = 1;
                                    msg.obj = times;
                                    msg.arg2 = LOAD_CACHE;

                                    handler.sendMessage(msg);
                                }
                            } else {
                                doInBackground(INITIALIZATION_NET);
                            }
                        }
                    }
                    else if (action == INITIALIZATION_NET) {// 从网络加载
                        LogCat.d("服务器加载");
                        // The handler only has a case for EXE_INITIALIZATION, so server results
                        // are relabelled with it; arg2 stays 0, so no further refresh is started.
                        msg.what = EXE_INITIALIZATION;
                        if (dataType == R.integer.type_industry){
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        } else if (dataType == R.integer.type_city){

                            PageResult<AreasBean> result = httpClient.queryCities();
                            // arg1 carries the server code: 1 is success and 0 is shown as no
                            // information.
                            msg.arg1 = result.getCode();
                            List<AreasBean> cityList = result.getRecords();
                            msg.obj = cityList;

                            // The list is posted before the file write, so the screen does not
                            // wait for the cache save; an empty result never overwrites an
                            // existing cache.
                            handler.sendMessage(msg);
                            if (!isEmpty(cityList)){
                                SerialData sdata = new SerialData();
                                sdata.dataList = (ArrayList<AreasBean>)cityList;
                                FeaturesUtils.saveSerializable(cacheFileName, sdata);
                            }
                        } else if (dataType == R.integer.type_time){
                            // Same flow as the city branch, for time ranges.
                            PageResult<TimesBean> result = httpClient.queryTimeDur();
                            List<TimesBean> timesList = result.getRecords();
                            msg.arg1 = result.getCode();
                            msg.obj = timesList;
                            handler.sendMessage(msg);
                            if (!isEmpty(timesList)){
                                SerialData sdata = new SerialData();
                                sdata.dataList = (ArrayList<TimesBean>)timesList;
                                FeaturesUtils.saveSerializable(cacheFileName, sdata);
                            }
                        }
                    }
                }
                return null;
            }
        };
    }
}
