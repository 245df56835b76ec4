/*
 * Shows one of two kinds of item as rows of a title and a checkbox, chosen once by the dataType
 * passed to the constructor. Rows come from areaList when dataType equals the type_city resource
 * value and from typeList when it equals type_industry; for any other value the adapter is empty.
 * Items arrive through the set or add methods. getView only draws each bean's isSel mark and hands
 * taps on the title or box to the listener given to setItemPartClick, which must be set before
 * rows are tapped.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.TypesBean;

import java.util.ArrayList;
import java.util.List;

class SetAdpater extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private List<AreasBean> areaList;
	private List<TypesBean> typeList;
	
	private int dataType;
	
	/**
	 * Resource values read in the constructor; dataType is compared against them on every count,
	 * item and row lookup.
	 */
	private int type_city;
	private int type_exh;
	
	/**
	 * Holds the two child views on the row's tag so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		CheckBox box;
		TextView titleTxt;
	}

	/**
	 * @param dataType 列表数据类型(城市或行业)
	 * @param context
	 */
	public SetAdpater(int dataType, Context context) {
		this.dataType = dataType;
		
		// Both lists start empty, so getCount and the add methods work before any data arrives.
		if (this.areaList == null) {
			this.areaList = new ArrayList<AreasBean>();
		}
		if (this.typeList == null) {
			this.typeList = new ArrayList<TypesBean>();
		}
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		type_city = context.getResources().getInteger(R.integer.type_city);
		type_exh = context.getResources().getInteger(R.integer.type_industry);
	}

	/**
	 * Replaces the list reference without redrawing; null becomes an empty list so later size and
	 * addAll calls still work.
	 */
	public void setAreaList(List<AreasBean> areaList) {
		this.areaList = areaList;
		if (this.areaList == null) {
			this.areaList = new ArrayList<AreasBean>();
		}
	}
	
	public void setTypeList(List<TypesBean> typeList) {
		this.typeList = typeList;
		if (this.typeList == null) {
			this.typeList = new ArrayList<TypesBean>();
		}
	}
	
	@Override
	public int getCount() {
		int res = 0;
		if (dataType == type_city) {
			res = areaList.size();
		}
		else if (dataType == type_exh) {
			res = typeList.size();
		}
		return res;
	}
	
	public void comparator() {
	}
	
	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (position < getCount()) {
			if (dataType == type_city) {
				obj =  areaList.get(position);
			}
			else if (dataType == type_exh) {
				obj =  typeList.get(position);
			}
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Appends the beans to the list the adapter currently holds, not a copy of the caller's list,
	 * then redraws; null is ignored.
	 */
	public void addAreaItems(List<AreasBean> areaList) {
		if (areaList != null) {
			this.areaList.addAll(areaList);
			notifyDataSetChanged();
		}
	}
	
	public void addTypeItems(List<TypesBean> typeList) {
		if (typeList != null) {
			this.typeList.addAll(typeList);
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
		if (areaList != null) {
			areaList.clear();
		}
		if (typeList != null) {
			typeList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    if (convertView == null) {
	    	convertView = mInflater.inflate(R.layout.text_box_view, null);
	    	holder = new ViewHolder();
	    	holder.titleTxt = (TextView) convertView.findViewById(R.id.itemTxt);
	    	holder.box = (CheckBox) convertView.findViewById(R.id.itemBox);	    	
	    	convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    final Object obj = getItem(position);
	    
		if (obj != null) {
			
			// Final copy so both click listeners pass this row's checkbox on.
			final CheckBox box = holder.box;	
					
			if (dataType == type_city) {
				AreasBean city = (AreasBean) obj;
				
				holder.titleTxt.setText(city.CityName);
				// Only isSel equal to 1 checks the box, and any other value such as the -1 the
				// activity sets unchecks it. Both branches are needed because a recycled row keeps
				// the previous row's check state.
				if (city.isSel == 1) {
					holder.box.setChecked(true);
				}
				else {
					holder.box.setChecked(false);
				}			
			}
			else if (dataType == type_exh) {
				TypesBean typeBean = (TypesBean) obj;
				
				holder.titleTxt.setText(typeBean.TradeName);
				if (typeBean.isSel == 1) {
					holder.box.setChecked(true);
				}
				else {
					holder.box.setChecked(false);
				}
			}
			
			// Title and box taps report the same checkbox, item and data type, so the listener
			// toggles the box the same way whichever part was hit.
			holder.titleTxt.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							itemPartClick.onListItemPartClick(box, obj, dataType);
						}
					}
			);
			holder.box.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							itemPartClick.onListItemPartClick(box, obj, dataType);
						}
					}
			);

		}	    
		    
		return convertView;
	}

	private OnListItemPartClickListener itemPartClick;

	public void setItemPartClick(OnListItemPartClickListener itemPartClick) {
		this.itemPartClick = itemPartClick;
	}

}
