/*
 * Supplies exhibitor rows to an Android list view from one backing list that the add, insert,
 * remove, clear and sort methods change in place. Each mutator refreshes the view through
 * notifyDataSetChanged only while mNotifyOnChange is true, and notifyDataSetChanged sets that flag
 * back to true. A caller can therefore switch it off, make several changes, then call
 * notifyDataSetChanged once. getView binds each row's name, favourite flag and logo, and loadImage
 * fetches the logo through the shared AsyncImageLoader, using the image view's tag to drop results
 * meant for a row that has since been recycled.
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
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExhibitorsAdapter extends BaseAdapter {

    /**
     * When false, mutators change the data without refreshing the view; the next
     * notifyDataSetChanged call turns it back on.
     */
    private boolean mNotifyOnChange     = true;
    private List<ExhibitorsInforBean> listData;
    private ArrayList<ExhibitorsInforBean> selectData;
    private LayoutInflater inflater;
    private Context context;
    private AsyncImageLoader asyncImageLoader;
    /**
     * Format pattern for formatStr, read once from resources in the constructor.
     */
    private String numStr;

    public ExhibitorsAdapter(List<ExhibitorsInforBean> listData, Context context){
        super();
        // A null list is swapped for an empty one so mutators can add without null checks; a
        // non-null list is kept by reference, so the caller and this adapter see the same items.
        this.listData = listData;
        if (listData == null) {
            this.listData = new ArrayList<ExhibitorsInforBean>();
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        asyncImageLoader = AsyncImageLoader.getInstance(context);
        numStr = context.getResources().getString(R.string.zhslist_txt);
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing, and getView then skips binding
        // that row.
        return position >= getCount() ? null : listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names whatever item currently sits at that position.
        return position;
    }

    /**
     * 添加一项到list结尾
     */
    public void addItem(ExhibitorsInforBean bean) {
        listData.add(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加多项到list结尾
     */
    public void addItems(List<ExhibitorsInforBean> beanList) {
        // A null list is ignored and causes no refresh.
        if (beanList != null) {
            listData.addAll(beanList);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加多项到listData指定位置
     */
    public void insertItems(List<ExhibitorsInforBean> beanList, int index) {
        if (beanList != null) {
            // An index at or past the end appends through addItems, so an over-large index never
            // throws.
            if (index >= listData.size()) {
                addItems(beanList);
            } else {
                listData.addAll(index, beanList);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加一项到listData指定的位置
     */
    public void insert(ExhibitorsInforBean bean, int index) {
        // An index past the end appends instead of throwing; with 3 items, inserting at index 7
        // places the bean at position 3.
        if (index >= listData.size()) {
            listData.add(bean);
        } else {
            listData.add(index, bean);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 从listData中删除一项
     */
    public void removeItem(ExhibitorsInforBean bean) {
        // Removes the first item equal to bean; if none matches the list is unchanged, but the
        // view is still refreshed while the flag is on.
        listData.remove(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 从listData中删除一项
     */
    public void removeItem(int index) {
        // The index must be in range, since List.remove(int) throws otherwise.
        listData.remove(index);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清空listData和selectData
     */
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

    public void sort(Comparator<ExhibitorsInforBean> comparator) {
        // Sorts in place, and because item ids are positions, every id afterwards refers to the
        // new order.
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
            // The extra image is hidden only on inflation; recycled rows keep that state, so
            // binding never has to touch it again.
            convertView = inflater.inflate(R.layout.enterprise_listview_item, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.exhibitorNameTxt);
            holder.senderTxt = (TextView) convertView.findViewById(R.id.exhibitorSNTxt);
            holder.collFlagImg = (ImageView) convertView.findViewById(R.id.goleTag);
            holder.exhibPic = (ImageView) convertView.findViewById(R.id.exhibPic);
            convertView.findViewById(R.id.imageView1).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object obj = getItem(position);
        if (obj != null) {
            ExhibitorsInforBean bean = (ExhibitorsInforBean) obj;
            holder.nameTxt.setText(bean.getName());
            // The logo is reloaded on every bind, replacing whatever image a recycled row still
            // showed.
            loadImage(bean.Logo, holder.exhibPic, null);
            holder.senderTxt.setVisibility(View.GONE);
            // Only an IsFavor of 1 shows the favourite mark; any other value hides it, which also
            // clears a mark left by a recycled row.
            if (bean.IsFavor == 1) {
                holder.collFlagImg.setVisibility(View.VISIBLE);
            } else {
                holder.collFlagImg.setVisibility(View.GONE);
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

    public ArrayList<ExhibitorsInforBean> getSelectData() {
        return selectData;
    }

    public List<ExhibitorsInforBean> getListData() {
        return listData;
    }

    /**
     * Holds the row's child views so rebinding a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView nameTxt;
        TextView senderTxt;
        ImageView collFlagImg;
        ImageView exhibPic;
    }

    /**
     * 异步加载图片，view的tag用于判断回调时是否仍对应同一地址
     */
    private void loadImage(final String imageUrl, final ImageView image, final View bar) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
            }
            // The tag records which URL this view is waiting for, so the callback can check it
            // still matches.
            image.setTag(imageUrl);
            // The callback may arrive after the view was recycled for another row; its tag then
            // holds a different URL and the late result is ignored.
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
            // Clearing the tag makes any pending callback for an earlier URL fail the equals
            // check, since "a".equals(null) is false, so it cannot overwrite the default image.
            image.setTag(null);
            if (bar != null)
                bar.setVisibility(View.GONE);
            image.setImageResource(R.drawable.bg_defau);
        }
    }

}
