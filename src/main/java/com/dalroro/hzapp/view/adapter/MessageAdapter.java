/*
 * Lists messages in a list view, one row per MessageBean with its title and reformatted creation
 * date on alternating backgrounds. Mutators change the backing list in place and refresh only
 * while mNotifyOnChange is true. notifyDataSetChanged sets that flag back to true, so turning it
 * off holds back refreshes only until the next explicit call.
 */
package com.dalroro.hzapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.MessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * When false, mutators skip the refresh; notifyDataSetChanged turns it back on.
     */
    private boolean mNotifyOnChange = true;
    private List<MessageBean> listData;
    private ArrayList<MessageBean> selectData;
    private LayoutInflater mInflater;
    private String msgFrom;
    private int bgWhite, bgGray;

    public MessageAdapter(List<MessageBean> listData, Context context){
        super();
        // A null list is replaced by an empty one; a non-null list is kept by reference, so caller
        // and adapter share the items.
        this.listData = listData;
        if (listData == null) {
            this.listData = new ArrayList<MessageBean>();
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        msgFrom = context.getResources().getString(R.string.msgFrom);
        // Resource ids of the two row backgrounds, alternated by position in getView.
        bgWhite = R.drawable.listview_item_white_selector;
        bgGray = R.drawable.listview_item_gray_selector;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null, and getView then leaves the row's text unbound.
        return position >= getCount() ? null : listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加一项到list结尾
     */
    public void addItem(MessageBean bean) {
        listData.add(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加多项到list结尾
     */
    public void addItems(List<MessageBean> beans) {
        if (beans != null) {
            listData.addAll(beans);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加多项到listData指定位置
     */
    public void insertItems(List<MessageBean> beans, int index) {
        if (beans != null) {
            // An index at or past the end appends through addItems instead of throwing.
            if (index >= listData.size()) {
                addItems(beans);
            } else {
                listData.addAll(index, beans);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void insert(MessageBean bean, int index) {
        // With 3 items, inserting at index 9 appends the bean at position 3.
        if (index >= listData.size()) {
            listData.add(bean);
        } else {
            listData.add(index, bean);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(MessageBean bean) {
        // Removes the first equal message; if none matches, the view is still refreshed while the
        // flag is on.
        listData.remove(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(int index) {
        // The index must be in range, since List.remove(int) throws otherwise.
        listData.remove(index);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (listData != null) {
            listData.clear();
        }
        if (selectData != null) {
            selectData.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<MessageBean> comparator) {
        // Sorts in place, and because item ids are positions, ids afterwards follow the new order.
        Collections.sort(listData, comparator);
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
            convertView = mInflater.inflate(R.layout.message_list_item, null);
            holder = new ViewHolder();
            holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            holder.fromTxt = (TextView) convertView.findViewById(R.id.fromTxt);
            // The sender line is hidden once on inflation, and no bind shows it again.
            holder.fromTxt.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before the null check, so every row alternates: positions 0 and 2 are white, 1 is
        // gray.
        convertView.setBackgroundResource(position % 2 == 0 ? bgWhite : bgGray);
        Object obj = getItem(position);
        if (obj != null) {
            MessageBean bean = (MessageBean) obj;
            holder.titleTxt.setText(bean.Title);
            // Parses Created with the first pattern and rewrites it with the second,
            // year-month-day pattern.
            String dateText = DateFormatUtils.formatDateStr(bean.Created, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
            holder.timeText.setText(dateText);
        }
        return convertView;

    }

    public boolean ismNotifyOnChange() {
        return mNotifyOnChange;
    }

    public void setmNotifyOnChange(boolean mNotifyOnChange) {
        this.mNotifyOnChange = mNotifyOnChange;
    }

    public ArrayList<MessageBean> getSelectData() {
        return selectData;
    }

    public List<MessageBean> getListData() {
        return listData;
    }

    /**
     * Holds the row's text views so rebinding a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView titleTxt, timeText, fromTxt;
    }

}
