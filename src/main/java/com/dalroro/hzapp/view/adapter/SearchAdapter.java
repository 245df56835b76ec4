/*
 * Shows one of three filter lists, areas, times or industries, in a list view, with dataType
 * choosing which list getCount, getItem and getView use. dataType is compared with the resource
 * ids R.integer.type_city, type_time and type_industry themselves, not with the integer values
 * they name, so callers must pass those ids; any other value makes the adapter empty. The list for
 * the active type must be set through its setter before the adapter is shown or its add method is
 * called, because getCount and the add methods use it without a null check.
 */
package com.dalroro.hzapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.AreasBean;
import com.dalroro.hzapp.bean.TimesBean;
import com.dalroro.hzapp.bean.TypesBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private int                 dataType;                    // 数据类型，方法内比较时使用
    /**
     * notifyDataSetChanged sets this back to true, so a false value holds back refreshes only
     * until the next explicit call.
     */
    private boolean             mNotifyOnChange = true;      // 当添加删除等调用相关方法时，是否同时通知刷新界面
    private List<AreasBean> areaList;
    private List<TimesBean> timeList;
    private List<TypesBean> typeList;
    private LayoutInflater      mInflater;

    public SearchAdapter(int dataType, Context context) {
        super();
        this.dataType = dataType;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAreaList(List<AreasBean> areaList) {
        // A null list is replaced by an empty one so addAreaItems can append to it.
        this.areaList = areaList;
        if (this.areaList == null) {
            this.areaList = new ArrayList<AreasBean>();
        }
    }

    public void setTimeList(List<TimesBean> timeList) {
        this.timeList = timeList;
        if (this.timeList == null) {
            this.timeList = new ArrayList<TimesBean>();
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
        // Picks the size of the active list; with type_time it returns timeList.size(), and an
        // unmatched type gives 0.
        return dataType == R.integer.type_city ? areaList.size() : dataType == R.integer.type_time ? timeList.size() : dataType == R.integer.type_industry ? typeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // A position past the end of the active list gives null, and getView then leaves the row's
        // text unbound.
        if (position < getCount()) {
            if (dataType == R.integer.type_city) {
                obj = areaList.get(position);
            } else if (dataType == R.integer.type_time) {
                obj = timeList.get(position);
            } else if (dataType == R.integer.type_industry) {
                obj = typeList.get(position);
            }
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加多项地区
     */
    public void addAreaItems(List<AreasBean> areaList) {
        if (areaList != null) {
            // Appends to the area list even when another type is active, so the rows change only
            // once dataType is type_city.
            this.areaList.addAll(areaList);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加多项时间
     */
    public void addTimeItems(List<TimesBean> timeList) {
        if (timeList != null) {
            this.timeList.addAll(timeList);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加多项行业
     */
    public void addTypeItems(List<TypesBean> typeList) {
        if (typeList != null) {
            this.typeList.addAll(typeList);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 清空所有列表
     */
    public void clearItems() {
        // Clears every list that has been set, whatever the active type.
        if (areaList != null) {
            areaList.clear();
        }
        if (timeList != null) {
            timeList.clear();
        }
        if (typeList != null) {
            typeList.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting here makes a false flag last only until the next explicit refresh.
        mNotifyOnChange = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_textview_view, null);
            holder = new ViewHolder();
            // The inflated layout's root is itself the TextView, so it is cast directly with no
            // child lookup.
            holder.titleTxt = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object obj = getItem(position);
        if (obj != null) {
            // Each row's text is the bean's toString, chosen by the same type check as getItem.
            if (dataType == R.integer.type_city) {
                AreasBean area = (AreasBean) obj;
                holder.titleTxt.setText(area.toString());
            } else if (dataType == R.integer.type_time) {
                TimesBean time = (TimesBean) obj;
                holder.titleTxt.setText(time.toString());
            } else if (dataType == R.integer.type_industry) {
                TypesBean typeBean = (TypesBean) obj;
                holder.titleTxt.setText(typeBean.toString());
            }
        }
        return convertView;

    }

    public boolean ismNotifyOnChange() {
        return mNotifyOnChange;
    }

    public void setmNotifyOnChange(boolean mNotifyOnChange) {
        this.mNotifyOnChange = mNotifyOnChange;
    }

    private static class ViewHolder {
        TextView titleTxt;
    }

}
