/*
 * Shows ExhibitionBean rows built from the exhibit_listview_item1 layout, working directly on the
 * list given to the constructor, which getListData also returns. The add, insert, remove, clear
 * and sort methods change that list and notify only while mNotifyOnChange is true.
 * notifyDataSetChanged then sets the flag back to true, so setmNotifyOnChange(false) holds back
 * notices only until the next direct notify. Each row contains two layouts, a header style and a
 * content style, and getView shows one of them depending on the bean and dataType. Logos are
 * loaded through the shared AsyncImageLoader, with a default image until one arrives.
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
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ExhibitionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExhibitionAdapter extends BaseAdapter {
    /**
     * The caller's list itself, or a new empty list for null, so changes made here and by whoever
     * holds the list are seen on both sides.
     */
    private List<ExhibitionBean> listData;
    /**
     * Returned live by getSelectData and emptied together with listData in clearItems.
     */
    private ArrayList<ExhibitionBean> selectData;
    private Context context;
    private AsyncImageLoader asyncImageLoader;
    private LayoutInflater inflater;
    private Drawable hezuoImg;
    private boolean mNotifyOnChange = true;
    /**
     * Below 5, a bean with IsComment 1 gets the header style; at 5 or more, every bean uses the
     * content style.
     */
    private int dataType = 0;//列表类型

    public ExhibitionAdapter(List<ExhibitionBean> listData, Context context, int dataType) {
        this.listData = listData;
        if (listData == null) {
            this.listData = new ArrayList<ExhibitionBean>();
        }
        this.selectData = new ArrayList<ExhibitionBean>();
        this.context = context;
        this.dataType = dataType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        asyncImageLoader = AsyncImageLoader.getInstance(context);
        // Marker drawn left of the name for cooperation beans; its bounds are set here because
        // setCompoundDrawables needs them.
        hezuoImg = context.getResources().getDrawable(R.drawable.hezuo);
        hezuoImg.setBounds(0, 0, hezuoImg.getMinimumWidth(), hezuoImg.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return (listData != null ? listData.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null, which getView takes as nothing to bind.
        return (position >= getCount() ? null : listData.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(ExhibitionBean bean) {
        listData.add(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored; an empty list still sends a notice while the flag is on.
     */
    public void addItems(List<ExhibitionBean> beanList) {
        if (beanList != null) {
            listData.addAll(beanList);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * An index at or past the end appends through addItems; a negative index throws from
     * List.addAll.
     */
    public void insertItems(List<ExhibitionBean> beanList, int index) {
        if (beanList != null) {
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
     * An index at or past the end appends, e.g. size 3 and index 7 adds at 3; a negative index
     * throws from List.add.
     */
    public void insert(ExhibitionBean bean, int index) {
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
     * Removes the first element equal to bean, and the notice goes out even when nothing matched.
     */
    public void removeItem(ExhibitionBean bean) {
        listData.remove(bean);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by position; List.remove throws for an index outside 0 to size-1.
     */
    public void removeItem(int index) {
        listData.remove(index);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Also empties selectData, so the two lists are reset together.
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

    /**
     * Sorts the shared list in place, so the caller's list is reordered as well.
     */
    public void sort(Comparator<ExhibitionBean> comparator) {
        Collections.sort(listData, comparator);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }


	@Override
	public void notifyDataSetChanged() {
		// After notifying, turns notices back on, so a false set through setmNotifyOnChange lasts
		// only until the next direct call here.
		super.notifyDataSetChanged();
		mNotifyOnChange = true;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exhibit_listview_item1, null);
            holder = new ViewHolder();
            //展会信息
            holder.exhiItemLayout = (RelativeLayout) convertView.findViewById(R.id.exhiItemLayout);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
            holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
            holder.collFlagImg = (ImageView) convertView.findViewById(R.id.collFlagImg);
            holder.nowIngTxt = (TextView) convertView.findViewById(R.id.nowIngTxt);
            //头头部
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.headerLayout);
            holder.hNameTxt = (TextView) convertView.findViewById(R.id.hNameTxt);
            holder.hImg = (ImageView) convertView.findViewById(R.id.hImg);
            holder.hTimeTxt = (TextView) convertView.findViewById(R.id.hTimeTxt);
            holder.hAddressTxt = (TextView) convertView.findViewById(R.id.hAddressTxt);
            holder.exhibNumTxt = (TextView) convertView.findViewById(R.id.exhibNumTxt);
            holder.sameEvenTxt = (TextView) convertView.findViewById(R.id.sameEvenTxt);
            holder.areaTxt = (TextView) convertView.findViewById(R.id.areaTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem gives null past the end, and the row is then returned unbound.
        Object obj = getItem(position);
        if (obj != null) {
            ExhibitionBean bean = (ExhibitionBean) obj;
            String time = DateFormatUtils.formatDate(bean.DateStart, bean.DateEnd, "yyyy-MM-dd HH:mm:ss");
            boolean isIng = bean.isConduct();
            LogCat.i("ExhibitionAdapter", "是否置顶:" + bean.IsComment + "dataType:" + dataType);
            int bg;
            // Even positions get the white selector and odd positions the gray one, e.g. rows 0, 2
            // and 4 are white; it is set on every bind because a recycled view may come from a row
            // of the other parity.
            if (position % 2 == 0) {
                bg = R.drawable.listview_item_white_selector;
            } else {
                bg = R.drawable.listview_item_gray_selector;
            }
            convertView.setBackgroundResource(bg);
            // Both layouts live in the same row, and one of them is hidden on every bind so a
            // recycled row can switch styles.
            if (bean.IsComment == 1 && dataType < 5) {//头部样式:置顶展会
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.exhiItemLayout.setVisibility(View.GONE);
                holder.hNameTxt.setText(bean.Name);
                // The marker is cleared explicitly otherwise, so a recycled row never keeps it.
                if (bean.IsCooperation == 1) {
                    holder.hNameTxt.setCompoundDrawables(hezuoImg, null, null, null);
                } else {
                    holder.hNameTxt.setCompoundDrawables(null, null, null, null);
                }
                // Only the header style shows a logo.
                loadImage(bean.Logo, holder.hImg, null, position);
                if (TextUtils.isEmpty(time)) {
                    holder.hTimeTxt.setVisibility(View.GONE);
                } else {
                    holder.hTimeTxt.setVisibility(View.VISIBLE);
                    holder.hTimeTxt.setText(time);
                }
                if (TextUtils.isEmpty(bean.HomeAddress)) {
                    holder.hAddressTxt.setVisibility(View.GONE);
                } else {
                    holder.hAddressTxt.setVisibility(View.VISIBLE);
                    holder.hAddressTxt.setText(bean.HomeAddress);
                }
                holder.exhibNumTxt.setText("参展商" + bean.CompanyNum);
                holder.sameEvenTxt.setText("同期活动" + bean.ActivityNum);
                holder.areaTxt.setText("参展商面积" + bean.area);
            } else {//内容样式
                holder.headerLayout.setVisibility(View.GONE);
                holder.exhiItemLayout.setVisibility(View.VISIBLE);
                holder.nameTxt.setText(bean.Name);

                if (bean.IsCooperation == 1) {
                    holder.nameTxt.setCompoundDrawables(hezuoImg, null, null, null);
                } else {
                    holder.nameTxt.setCompoundDrawables(null, null, null, null);
                }
                if (TextUtils.isEmpty(time)) {
                    holder.timeTxt.setVisibility(View.GONE);
                } else {
                    holder.timeTxt.setVisibility(View.VISIBLE);
                    holder.timeTxt.setText(time);
                }
                if (TextUtils.isEmpty(bean.HomeAddress)) {
                    holder.addressTxt.setVisibility(View.GONE);
                } else {
                    holder.addressTxt.setVisibility(View.VISIBLE);
                    holder.addressTxt.setText(bean.HomeAddress);
                }
                // IsFavor 1 shows the flag; any other value hides it.
                if (bean.IsFavor == 1) {
                    holder.collFlagImg.setVisibility(View.VISIBLE);
                } else {
                    holder.collFlagImg.setVisibility(View.GONE);
                }
                // isIng is taken from bean.isConduct() before the style is chosen.
                if (isIng) {
                    holder.nowIngTxt.setText("正在进行");
                    holder.nowIngTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.nowIngTxt.setVisibility(View.GONE);
                }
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

    public ArrayList<ExhibitionBean> getSelectData() {
        return selectData;
    }

    public List<ExhibitionBean> getListData() {
        return listData;
    }

    /**
     * Views of both row styles, stored as the row tag so they are looked up only at inflation.
     */
    private static class ViewHolder {
        //展会信息
        RelativeLayout exhiItemLayout;
        TextView nameTxt, timeTxt, addressTxt;
        ImageView collFlagImg;
        TextView nowIngTxt;
        //头头部
        RelativeLayout headerLayout;
        TextView hNameTxt, hTimeTxt, hAddressTxt;
        ImageView hImg;
        TextView exhibNumTxt, sameEvenTxt, areaTxt;
    }

    /**
     * The tag holds the url the view waits for, and the callback sets an image only while the tag
     * still matches.
     */
    private void loadImage(String imageUrl, ImageView image, View bar, final int tag) {
        if (!TextUtils.isEmpty(imageUrl)) {
            final ImageView imageView = image;
            final View vbar = bar;
            if (vbar != null) {
                vbar.setVisibility(View.VISIBLE);
            }
            // The tag is set before loadDrawable, so it is in place whenever the callback compares
            // against it.
            imageView.setTag(imageUrl);
            Drawable cachedImage = asyncImageLoader.loadDrawable(context, imageUrl, new AsyncImageLoader.OnSetImageCallback<Drawable>() {

                @Override
                public void imageLoaded(Drawable bitmap, String imageUrl) {
                    ImageView imageViewByTag = imageView;
                    if (imageViewByTag != null && imageUrl.equals(imageViewByTag.getTag())) {
                        if (bitmap != null) {
                            imageViewByTag.setImageDrawable(bitmap);
                        }
                        if (vbar != null) {
                            vbar.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // A non-null return is shown at once; otherwise bg_defau stays until a matching
            // callback replaces it.
            if (cachedImage != null) {
                if (vbar != null) {
                    vbar.setVisibility(View.GONE);
                }
                imageView.setImageDrawable(cachedImage);
            } else {
                imageView.setImageResource(R.drawable.bg_defau);
            }
        } else {
            // Clearing the tag makes any pending callback for an earlier url fail its equals
            // check, so it cannot overwrite the default image.
            image.setTag(null);
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
            image.setImageResource(R.drawable.bg_defau);
        }
    }

}
