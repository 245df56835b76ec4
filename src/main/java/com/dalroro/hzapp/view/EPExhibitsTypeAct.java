/*
 * Shows exhibitor categories in a grid. requestData loads the list from Test.getExhibType2 on a
 * background thread and posts it to handler. Handler fills the grid through ExhibitorTypeAdapter
 * when the list is non-empty. Tapping a category opens the exhibitor list for its name and ID.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalroro.android.common.utils.LogCat;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.TypesBean;
import com.dalroro.hzapp.test.Test;
import com.dalroro.hzapp.utils.IntentHelper;

import java.util.List;

/**
 * 
 * 
 *         参展商分类目录
 */
public class EPExhibitsTypeAct extends BaseActivity {

	private Context context;
	private GridView gridView;
	
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = ((Adapter) parent.getAdapter()).getItem(position);

			if (obj != null && (obj instanceof TypesBean)) {
				LogCat.v("GridView onItemClick ");
				
				TypesBean typeBean = (TypesBean) obj;

				showToast(context, typeBean.TradeName);
				// Opens the exhibitor list for this category, passing true, its name and its ID.
				IntentHelper.showEnterListView(context, true,
						typeBean.TradeName, typeBean.ID);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_type_listview);
		context = this;
		hideHeader();
	
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(onItemClick);
		inLoading();
		 requestData().execute();

	}

	AsyncTask<Integer, Object, Object> requestData() 
	{
		return new AsyncTask<Integer, Object, Object>() {

			@Override
			protected Object doInBackground(Integer... params) 
			{
				// The list is passed back through handler because the grid may only be changed on
				// the main thread.
				Message msg = Message.obtain();
				List<TypesBean> typeList = Test.getExhibType2();
				msg.obj = typeList;
				handler.sendMessage(msg);
				
				return null;
			}
		};
	}
	
	Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			
			@SuppressWarnings("unchecked")
			List<TypesBean> list = (List<TypesBean>) msg.obj;
			// A null or empty list ends loading with the formatted no-result tip, and no adapter
			// is set.
			if(list != null && list.size()>=1)
			{
				ExhibitorTypeAdapter adapter = new ExhibitorTypeAdapter(list, context);
				gridView.setAdapter(adapter);
				loadingDone(true, null);
			}else{
				loadingDone(false, formatStr(R.string.notResultTip, "参展商分类目录"));
			}
			
			super.handleMessage(msg);
		};
	};
	
	
}
