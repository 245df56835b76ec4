/*
 * Backs a list of events held in one list, with edit methods that change it and, while
 * mNotifyOnChange is true, announce the change. notifyDataSetChanged sets that flag back to true
 * each time it runs. getView binds each event to a recycled exhibit_listview_item row showing
 * name, time range, address and a favourite marker.
 */
package com.dalroro.hzapp.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.EventBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventAdapter extends BaseAdapter {
	/**
	 * Selected events; clearItems empties this along with the list when it exists, and
	 * getSelectData hands it out.
	 */
	private ArrayList<EventBean> selectData;//选中的项
	private LayoutInflater mInflater;
	private boolean mNotifyOnChange = true;
	private List<EventBean> listData;
	private int bgWhite;
	private int bgGray;  
	/**
	 * @param listData 数据集合
	 * @param context 上下文
	 */
	public EventAdapter(List<EventBean> listData,Context context) {
		// A null list is replaced by an empty one, so listData is not null after construction; a
		// non-null list is used as given, so the caller and the adapter share one list.
		this.listData = listData;
		if(this.listData == null) {
			this.listData = new ArrayList<EventBean>();
		}
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bgWhite = R.drawable.listview_item_white_selector;
		bgGray = R.drawable.listview_item_gray_selector;
	}

	public int getCount() {
		int result = 0;
		if (listData != null) {
			result = listData.size();
		}
		return result;
	}

	public Object getItem(int position) {
		Object object = null;
		// Past-the-end positions give null, and getView then returns the row without binding it.
		if (position >= getCount()) {
			object = null;
		} else {
			object = listData.get(position);
		}
		return object;
	}

	public long getItemId(int position) {
		return position;
	}

	public void addItem(EventBean obj) {
		listData.add(obj);
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public void addItems(List<EventBean> objs) {
		if (objs != null) {
			listData.addAll(objs);
			if (mNotifyOnChange) {
				notifyDataSetChanged();
			}
		}
	}
	
	public void insertItems(List<EventBean> objs, int pos) {
		if (objs != null) {
			// A position at or past the end appends through addItems; for example, inserting at 8
			// into a 3-event list lands at index 3.
			if (pos >= getCount()) {
				addItems(objs);
			} else {
				listData.addAll(pos, objs);
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();
		}
	}
	
	/**
	 * Same append rule as insertItems, applied to one event.
	 */
	public void insert(EventBean obj, int pos) {
		if (pos >= getCount())
			listData.add(obj);
		else
			listData.add(pos, obj);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}
	
	public void removeItem(EventBean obj) {
		listData.remove(obj);
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Chosen for a primitive int argument; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int index) {
		listData.remove(index);
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
		if (listData != null)
			listData.clear();
		if(selectData != null) {
			selectData.clear();
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void sort(Comparator<EventBean> comparator) {
		Collections.sort(listData, comparator);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Each notice re-arms mNotifyOnChange, so turning it off suppresses notices only until the
		// next explicit call.
		super.notifyDataSetChanged();
		mNotifyOnChange = true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exhibit_listview_item, null);
			holder = new ViewHolder();
			holder.exhiItemLayout = (RelativeLayout) convertView.findViewById(R.id.exhiItemLayout); 
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			holder.collFlagImg = (ImageView) convertView.findViewById(R.id.collFlagImg);
			holder.nowIngTxt = (TextView) convertView.findViewById(R.id.nowIngTxt);
			// nowIngTxt is hidden once at inflation and nothing later shows it, so recycled rows
			// keep it hidden.
			holder.nowIngTxt.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (obj != null) {
			EventBean detail = ((EventBean) obj);
			// Even rows are white and odd rows gray.
			holder.exhiItemLayout.setBackgroundResource(position%2==0?bgWhite:bgGray);
			holder.nameTxt.setText(detail.Name);
			// Minute precision here; an empty result hides the time line.
			String dateStr = DateFormatUtils.formatDate(detail.DateStart,detail.DateEnd,"yyyy-MM-dd HH:mm");
			if(TextUtils.isEmpty(dateStr)) {
				holder.timeTxt.setVisibility(View.GONE);
			} else {
				holder.timeTxt.setVisibility(View.VISIBLE);
				holder.timeTxt.setText(dateStr);
			}
			if(TextUtils.isEmpty(detail.getActivityAddress())) {
				holder.addressTxt.setVisibility(View.GONE);
			} else {
				holder.addressTxt.setVisibility(View.VISIBLE);
				holder.addressTxt.setText(detail.getActivityAddress());
			}
			
			// The marker shows only when IsFavor is exactly 1.
			if(detail.IsFavor == 1) {
				holder.collFlagImg.setVisibility(View.VISIBLE);
			} else {
				holder.collFlagImg.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private RelativeLayout exhiItemLayout;
		private TextView nameTxt;
		private TextView timeTxt;
		private TextView addressTxt;
		private ImageView collFlagImg;
		private TextView nowIngTxt;
	}

	public boolean ismNotifyOnChange() {
		return mNotifyOnChange;
	}

	public void setmNotifyOnChange(boolean mNotifyOnChange) {
		this.mNotifyOnChange = mNotifyOnChange;
	}
	
	public ArrayList<EventBean> getSelectData() {
		return selectData;
	}

	/**
	 * Returns the backing list itself, so edits made through it skip the notify logic until
	 * notifyDataSetChanged is called.
	 */
	public List<EventBean> getListData() {
		return listData;
	}
}
