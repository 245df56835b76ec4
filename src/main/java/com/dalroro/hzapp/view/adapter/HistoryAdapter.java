/*
 * Feeds favourite and browsing-history records to a list view, with dataType choosing the row
 * content: types 1 and 3 show name, time range and address with left icons, type 2 shows name and
 * an icon image. The list must be set through setList before any add, insert or remove call, since
 * those use it directly, while getCount and getItem treat a missing list as empty. Each mutator
 * refreshes only while mNotifyOnChange is true, and notifyDataSetChanged sets it back to true.
 * Icons for type 2 rows are loaded by loadImage through AsyncImageLoader, with the view tag
 * guarding against results for recycled rows.
 */
package com.dalroro.hzapp.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.BrowseRoecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 适用于收藏及历史浏览的adapter
 * 
 */
public class HistoryAdapter extends BaseAdapter {

    private List<BrowseRoecordBean> list;
    /**
     * Resource ids of the two row backgrounds, alternated by position in getView.
     */
    private int                  bgWhite, bgGray;
    /**
     * Compared against 1, 2 and 3 in getView, clearItems and sort.
     */
    private int                 dataType    = 0;// 数据类型，方法内比较时使用
    private boolean             mNotifyOnChange = true;                      // 当添加删除等调用相关方法时，是否同时通知刷新界面
    private LayoutInflater      inflater;
    private Context             context;
    private AsyncImageLoader    asyncImageLoader;
    /**
     * Left icons for the time and address lines, created once and shared by every row.
     */
    private Drawable            draLeftTime, draLeftAddress;
    private String              numStr;

    public HistoryAdapter(Context context, int dataType){
        super();
        this.context = context;
        this.dataType = dataType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        asyncImageLoader = AsyncImageLoader.getInstance(context);
        // Format pattern for formatStr, read once from resources.
        this.numStr = context.getResources().getString(R.string.zhsarea_txt);
        bgWhite = R.drawable.listview_item_white_selector;
        bgGray = R.drawable.listview_item_gray_selector;
        draLeftTime = context.getResources().getDrawable(R.drawable.icon_time01);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
        // intrinsic size here; with empty bounds the icons would draw at zero size.
        draLeftTime.setBounds(0, 0, draLeftTime.getIntrinsicWidth(), draLeftTime.getIntrinsicHeight());
        draLeftAddress = context.getResources().getDrawable(R.drawable.icon_map01);
        draLeftAddress.setBounds(0, 0, draLeftAddress.getIntrinsicWidth(), draLeftAddress.getIntrinsicHeight());
    }

    public void setList(List<BrowseRoecordBean> list) {
        // A null list is replaced by an empty one so later mutators can add to it.
        this.list = list;
        if (this.list == null) {
            this.list = new ArrayList<BrowseRoecordBean>();
        }
    }

    public void setDataType(int dataType) {
        // Does not refresh the view, so rows keep their old layout until notifyDataSetChanged
        // runs.
        this.dataType = dataType;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position >= getCount() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加一项
     */
    public void addItem(Object obj) {
        // Any object that is not a BrowseRoecordBean raises ClassCastException here.
        list.add((BrowseRoecordBean) obj);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加一项到listData指定的位置
     */
    public void insertItems(Object obj, int index) {
        // An index at or past the end appends through addItem instead of throwing.
        if (index >= getCount()) {
            addItem(obj);
        } else {
            list.add(index, (BrowseRoecordBean) obj);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加多项
     */
    public void addItems(List list) {
        // A null or empty list is skipped and causes no refresh.
        if (list != null && list.size() >= 1) {
            this.list.addAll(list);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加多项到指定的位置
     */
    public void insertItems(List list, int index) {
        // The raw list is added without a type check; an element of another type fails only later,
        // at the cast in getView.
        if (list != null) {
            if (index >= getCount()) {
                addItems(list);
            } else {
                this.list.addAll(index, list);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加一项到listData指定的位置
     */
    public void insert(Object obj, int index) {
        // With 2 items, inserting at index 5 appends the object at position 2.
        if (index >= getCount()) {
            addItem(obj);
        } else {
            list.add(index, (BrowseRoecordBean) obj);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 从list中删除一项
     */
    public void removeItem(Object bean) {
        // Removes the first equal element; if none matches, nothing changes but the view is still
        // refreshed while the flag is on.
        list.remove(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 从list中删除一项
     */
    public void removeItem(int index) {
        // The index must be in range, since List.remove(int) throws otherwise.
        list.remove(index);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 数据类型为1时清空list
     */
    public void clearItems() {
        // Only type 1 clears its items; other types keep them, yet the refresh below still runs
        // while the flag is on.
        if (dataType == 1 && list != null) {
            list.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 数据类型为1时排序
     */
    public void sort(Comparator comparator) {
        // Sorting likewise happens only for type 1, while the refresh does not depend on the type.
        if (dataType == 1) {
            Collections.sort(list, comparator);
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
            convertView = inflater.inflate(R.layout.collect_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
            holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
            holder.favImg = (ImageView) convertView.findViewById(R.id.favImg);
            // The arrow icon is set once on inflation; recycled rows keep it.
            holder.favImg.setImageResource(R.drawable.icon_arrow02);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object obj = getItem(position);
        if (obj != null) {
            // Even positions get the white background and odd ones the gray, so position 4 is
            // white and 5 is gray.
            holder.itemLayout.setBackgroundResource(position % 2 == 0 ? bgWhite : bgGray);
            BrowseRoecordBean reBean = (BrowseRoecordBean) obj;
            // Types 1 and 3 hide the image and show text lines; for any type other than 1, 2 or 3
            // the recycled row keeps its previous content apart from the background.
            if (dataType == 1 || dataType == 3) {
                holder.itemImg.setVisibility(View.GONE);
                holder.nameTxt.setText(reBean.name);
                // The time text is built from the start and end values with the given pattern; an
                // empty result hides the line rather than showing it blank.
                String timeStr = DateFormatUtils.formatDate(reBean.dateStart, reBean.dateEnd, "yyyy-MM-dd HH:mm:ss");
                if (TextUtils.isEmpty(timeStr)) {
                    holder.timeTxt.setVisibility(View.GONE);
                } else {
                    holder.timeTxt.setVisibility(View.VISIBLE);
                    holder.timeTxt.setText(timeStr);
                    holder.timeTxt.setCompoundDrawables(draLeftTime, null, null, null);
                }
                // Visibility is set in both branches because a recycled row may carry the other
                // state.
                if (TextUtils.isEmpty(reBean.address)) {
                    holder.addressTxt.setVisibility(View.GONE);
                } else {
                    holder.addressTxt.setVisibility(View.VISIBLE);
                    holder.addressTxt.setText(reBean.address);
                    holder.addressTxt.setCompoundDrawables(draLeftAddress, null, null, null);
                }
            } else if (dataType == 2) {
                // Type 2 hides the address and time lines and shows the icon instead.
                holder.addressTxt.setVisibility(View.GONE);
                holder.nameTxt.setText(reBean.name);
                holder.itemImg.setVisibility(View.VISIBLE);
                loadImage(reBean.icon, holder.itemImg, null);
                holder.timeTxt.setVisibility(View.GONE);
            }
        }
        return convertView;

    }

    public String formatStr(Object... obj) {
        // Fills the numStr pattern with the given arguments through String.format.
        return String.format(numStr, obj);
    }

    public boolean ismNotifyOnChange() {
        return mNotifyOnChange;
    }

    public void setmNotifyOnChange(boolean mNotifyOnChange) {
        this.mNotifyOnChange = mNotifyOnChange;
    }

    /**
     * Holds the row's child views so rebinding a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView         timeTxt, addressTxt, nameTxt;
        ImageView        itemImg, favImg;
        RelativeLayout   itemLayout;
    }

    /**
     * 异步加载图片，view的tag用于判断回调时是否仍对应同一地址
     */
    private void loadImage(final String imageUrl, final ImageView image, final View bar) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
            }
            // The tag records the awaited URL; the callback compares against it and ignores
            // results for a row recycled to another URL.
            image.setTag(imageUrl);
            Drawable bmp = asyncImageLoader.loadDrawable(context, imageUrl, new AsyncImageLoader.OnSetImageCallback<Drawable>() {
                @Override
                public void imageLoaded(Drawable bitmap, String imageUrl) {
                    ImageView imageViewByTag = image;
                    if (imageViewByTag != null && imageUrl.equals(imageViewByTag.getTag())) {
                        if (bitmap != null)
                            imageViewByTag.setImageDrawable(bitmap);
                        if (bar != null)
                            bar.setVisibility(View.GONE);
                    }
                }
            });
            // A drawable returned at once is shown immediately; otherwise the default image stands
            // in until the callback supplies one.
            if (bmp != null) {
                if (bar != null)
                    bar.setVisibility(View.GONE);
                image.setImageDrawable(bmp);
            } else {
                image.setImageResource(R.drawable.bg_defau);
            }
        } else {
            // Clearing the tag makes any pending callback for an earlier URL fail its equals
            // check, so the default image stays.
            image.setTag(null);
            if (bar != null)
                bar.setVisibility(View.GONE);
            image.setImageResource(R.drawable.bg_defau);
        }
    }
}
