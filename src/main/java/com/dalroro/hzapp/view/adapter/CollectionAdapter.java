/*
 * Feeds one list of saved items that shows exhibitions, events or exhibitors depending on dataType
 * (1, 2 or 3). getCount, getItem and every edit method branch on that value to pick one of three
 * backing lists, and any other value leaves the list empty. The three lists start null and are
 * filled through their setters. The edit methods use the current type's list directly, so its
 * setter must run before them. Each edit calls notifyDataSetChanged while mNotifyOnChange is true,
 * and getView binds a recycled collect_item row for the current type, loading exhibitor logos
 * through the shared asynchronous image loader.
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
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitionBean;
import com.dalroro.hzapp.bean.ExhibitorsInforBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *Description：收藏列表数据适配器
 * 
 */
public class CollectionAdapter extends BaseAdapter {
	/**上下文对象*/
	private Context context;
	/**布局填充器*/
	private LayoutInflater inflater;
	/**是否需要刷新*/
	private boolean mNotifyOnChange = true;
	/**异步图片加载器*/
	private AsyncImageLoader asyncImageLoader;
	/**1为展览，2为活动，3为展商*/
	private int dataType = 0;
	/**格式化用字符串*/
	private String numStr;
	/**白色背景*/
	private int bgWhite;
	/**灰色背景*/
	private int bgGray;
	/**左边时间图标*/
	private Drawable draLeftTime;
	/**左边地点图标*/
	private Drawable draLeftAddress;
	/**展览数据集合*/
	private List<ExhibitionBean> exhibitionList;
	/**展商数据集合*/
	private List<ExhibitorsInforBean> exhibitorList;
	/**活动数据集合*/
	private List<EventBean> eventList;
	
	/**
	 * Stores the caller's list itself and turns null into an empty list, so later counts and edits
	 * always have a list to work on. No change is announced here, so callers refresh the view
	 * themselves.
	 */
	public void setExhibitionList(List<ExhibitionBean> exhibitionList) {
		this.exhibitionList = exhibitionList;
		if (this.exhibitionList == null) this.exhibitionList = new ArrayList<ExhibitionBean>();
	}

	public void setExhibitorList(List<ExhibitorsInforBean> exhibitorList) {
		this.exhibitorList = exhibitorList;
		if (this.exhibitorList == null) this.exhibitorList = new ArrayList<ExhibitorsInforBean>();
	}

	public void setEventList(List<EventBean> eventList) {
		this.eventList = eventList;
		if(this.eventList == null) this.eventList = new ArrayList<EventBean>();
	}

	/**
	 * Switching type sends no notice; the list shows the other backing list only after the next
	 * notifyDataSetChanged.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Resources are fetched once here and reused by every getView call; the type passed in selects
	 * the backing list just as setDataType does.
	 */
	public CollectionAdapter(Context context,int type) {
		this.context = context;
		this.dataType = type;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = AsyncImageLoader.getInstance(context);
		numStr = context.getResources().getString(R.string.zhsarea_txt);
		bgWhite = R.drawable.listview_item_white_selector;
		bgGray = R.drawable.listview_item_gray_selector;
		draLeftTime = context.getResources().getDrawable(R.drawable.icon_time01);
		// setCompoundDrawables draws a drawable within its own bounds, so the bounds are fixed to
		// the icon's natural size once here; without them the time and address icons would be
		// drawn at zero size.
		draLeftTime.setBounds(0, 0, draLeftTime.getIntrinsicWidth(), draLeftTime.getIntrinsicHeight());
		draLeftAddress = context.getResources().getDrawable(R.drawable.icon_map01);
		draLeftAddress.setBounds(0, 0, draLeftAddress.getIntrinsicWidth(), draLeftAddress.getIntrinsicHeight());
	}

	/**
	 * Example: with dataType 2 and five events the count is 5, whatever the other lists hold; a
	 * type outside 1 to 3, or a list not yet set, gives 0.
	 */
	public int getCount() {
		int count = 0;
		if(dataType == 1) {
			if(exhibitionList != null) count = exhibitionList.size();
		} else if(dataType == 3) {
			if(exhibitorList != null) count = exhibitorList.size();
		} else if(dataType == 2) {
			if(eventList != null) count = eventList.size();
		}
		return count;
	}

	public Object getItem(int position) {
		Object result = null;
		// Positions at or beyond the count give null, which getView treats as a row with nothing
		// to bind.
		if(position < getCount()) {
			if (dataType == 1) {
				result = exhibitionList.get(position);
			} else if (dataType == 3) {
				result = exhibitorList.get(position);
			} else if (dataType == 2) {
				result = eventList.get(position);
			}
		}
		return result;
	}
	
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 添加一项数据
	 * @param obj
	 */
	public void addItem(Object obj) {
		// The object is cast to the current type's bean, so a bean of another type throws
		// ClassCastException; a type outside 1 to 3 leaves every list unchanged but still
		// notifies.
		if(dataType == 1) {
			exhibitionList.add((ExhibitionBean)obj);
		} else if(dataType == 3) {
			exhibitorList.add((ExhibitorsInforBean)obj);
		} else if(dataType == 2) {
			eventList.add((EventBean)obj);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 插入到指定位置
	 * @param obj
	 * @param position
	 */
	public void insertItems(Object obj,int position) {
		// A position at or past the end appends instead, so inserting at 10 into a 4-item list
		// puts the item at index 4.
		if (position >= getCount()) {
			addItem(obj);
		} else {
			if(dataType == 1) {
				exhibitionList.add(position, (ExhibitionBean)obj);
			} else if(dataType == 3) {
				exhibitorList.add(position, (ExhibitorsInforBean)obj);
			} else if(dataType == 2) {
				eventList.add(position, (EventBean)obj);
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * 添加多项数据
	 * @param list
	 */
	public void addItems(List list) {
		// Null or empty input changes nothing and sends no notice; the raw list is added
		// unchecked, so its elements must already be the current type's bean class.
		if (list != null && list.size() >= 1) {
			if(dataType == 1) {
				exhibitionList.addAll(list);
			} else if(dataType == 3) {
				exhibitorList.addAll(list);
			} else if(dataType == 2) {
				eventList.addAll(list);
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();
		}
	}
	
	/**
	 * 插入多项数据到指定位置
	 * @param items
	 * @param position
	 */
	public void insertItems(List items, int position) {
		if (items != null) {
			// Same rule as the single-item insert: a position past the end appends through
			// addItems.
			if (position >= getCount()) {
				addItems(items);
			} else {
				if(dataType == 1) {
					exhibitionList.addAll(position, items);
				} else if(dataType == 3) {
					exhibitorList.addAll(position, items);
				} else if(dataType == 2) {
					eventList.addAll(position, items);
				}
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();
		}
	}
	
	/**
	 * Both branches end in addItem or insertItems, which already apply the past-the-end rule and
	 * the notify check.
	 */
	public void insert(Object obj, int pos) {
		if (pos >= getCount())
			addItem(obj);
		else
			insertItems(obj, pos);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}
	
	/**
	 * 删除一项数据
	 * @param obj
	 */
	public void removeItem(Object obj) {
		// List.remove(Object) drops the first element that is equal by equals, and does nothing
		// when none matches.
		if(dataType == 1) {
			exhibitionList.remove(obj);
		} else if(dataType == 3) {
			exhibitorList.remove(obj);
		} else if(dataType == 2) {
			eventList.remove(obj);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 根据位置删除数据
	 * @param index
	 */
	public void removeItem(int index) {
		// Java picks this overload for a primitive int argument, so removeItem(2) drops the third
		// row; an index outside the list throws IndexOutOfBoundsException.
		if (dataType == 1) {
			exhibitionList.remove(index);
		} else if (dataType == 3) {
			exhibitorList.remove(index);
		} else if (dataType == 2) {
			eventList.remove(index);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除所有数据
	 */
	public void clearItems() {
		// Only the current type's list is emptied; the other two keep their items.
		if(dataType == 1) {
			if(exhibitionList != null) exhibitionList.clear();
		} else if(dataType == 3) {
			if(exhibitorList != null) exhibitorList.clear();
		} else if(dataType == 2) {
			if(eventList != null) eventList.clear();
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 排序数据
	 * @param comparator
	 */
	public void sort(Comparator comparator) {
		// The comparator must accept the current type's beans; Collections.sort keeps equal
		// elements in their previous order.
		if(dataType == 1) {
			Collections.sort(exhibitionList, comparator);
		} else if(dataType == 3) {
			Collections.sort(exhibitorList, comparator);
		} else if(dataType == 2) {
			Collections.sort(eventList, comparator);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Each notice re-arms the flag, so setmNotifyOnChange(false) silences only the edits made
		// before the next notifyDataSetChanged. For example, with the flag off, three addItem
		// calls change the data quietly; one explicit notify then redraws once and turns automatic
		// notices back on.
		super.notifyDataSetChanged();
		mNotifyOnChange = true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when there is none to recycle; the holder stored as the tag
		// spares later findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.timeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
			holder.addressTxt = (TextView)convertView.findViewById(R.id.addressTxt);
			holder.itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
			holder.favImg = (ImageView)convertView.findViewById(R.id.favImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (obj != null) {
			// Alternating backgrounds: row 0 is white, row 1 gray, row 2 white again.
			holder.itemLayout.setBackgroundResource(position%2==0?bgWhite:bgGray);
			// Each branch sets the visibility of the optional views it uses, because a recycled
			// row may still carry another row's state.
			if(dataType == 1) {
				holder.itemImg.setVisibility(View.GONE);
				ExhibitionBean exhibit = (ExhibitionBean) obj;
				LogCat.i("展览:"+exhibit.toString());
				holder.nameTxt.setText(exhibit.Name);
				// An empty formatted date hides the time line rather than showing a bare icon.
				String dateStr = DateFormatUtils.formatDate(exhibit.DateStart,exhibit.DateEnd,"yyyy-MM-dd HH:mm:ss");
				if(TextUtils.isEmpty(dateStr)) {
					holder.timeTxt.setVisibility(View.GONE);
				} else {
					holder.timeTxt.setVisibility(View.VISIBLE);
					holder.timeTxt.setText(dateStr);
					holder.timeTxt.setCompoundDrawables(draLeftTime, null, null, null);
				}
				if(TextUtils.isEmpty(exhibit.HomeAddress)) {
					holder.addressTxt.setVisibility(View.GONE);
				} else {
					holder.addressTxt.setVisibility(View.VISIBLE);
					holder.addressTxt.setText(exhibit.HomeAddress);
					holder.addressTxt.setCompoundDrawables(draLeftAddress, null, null, null);
				}
				// IsFavor equal to 1 shows the first favourite icon; any other value shows the
				// second.
				if(exhibit.IsFavor == 1) {
					holder.favImg.setImageResource(R.drawable.icon_fav01);
				} else {
					holder.favImg.setImageResource(R.drawable.icon_fav02);
				}
				
			} else if (dataType == 3) {
				// Exhibitors show a logo instead of a time and an address, so both text lines are
				// hidden.
				holder.addressTxt.setVisibility(View.GONE);
				ExhibitorsInforBean exhibitor = (ExhibitorsInforBean) obj;
				LogCat.i("展商:"+exhibitor.toString());
				holder.nameTxt.setText(exhibitor.getName());
				holder.itemImg.setVisibility(View.VISIBLE);
				// No progress bar is passed, so loadImage only swaps the image.
				loadImage(exhibitor.Logo, holder.itemImg, null);
				holder.timeTxt.setVisibility(View.GONE);
				if(exhibitor.IsFavor == 1) {
					holder.favImg.setImageResource(R.drawable.icon_fav01);
				} else {
					holder.favImg.setImageResource(R.drawable.icon_fav02);
				}
				
			} else if (dataType == 2) {
				holder.itemImg.setVisibility(View.GONE);
				EventBean event = (EventBean) obj;
				LogCat.i("活动:"+event.toString());
				holder.nameTxt.setText(event.Name);
				String dateStr = DateFormatUtils.formatDate(event.DateStart,event.DateEnd,"yyyy-MM-dd HH:mm:ss");
				if(TextUtils.isEmpty(dateStr)) {
					holder.timeTxt.setVisibility(View.GONE);
				} else {
					holder.timeTxt.setVisibility(View.VISIBLE);
					holder.timeTxt.setText(dateStr);
					holder.timeTxt.setCompoundDrawables(draLeftTime, null, null, null);
				}
				if(TextUtils.isEmpty(event.getActivityAddress())) {
					holder.addressTxt.setVisibility(View.GONE);
				} else {
					holder.addressTxt.setVisibility(View.VISIBLE);
					holder.addressTxt.setText(event.getActivityAddress());
					holder.addressTxt.setCompoundDrawables(draLeftAddress, null, null, null);
				}
				if(event.IsFavor == 1) {
					holder.favImg.setImageResource(R.drawable.icon_fav01);
				} else {
					holder.favImg.setImageResource(R.drawable.icon_fav02);
				}
			}
		}
		return convertView;
	}

	/**
	 * Fills the format string read from resources in the constructor; String.format throws when
	 * the args do not fit its placeholders.
	 */
	public String formatStr(Object... args) {
		return String.format(numStr, args);
	}

	public boolean ismNotifyOnChange() {
		return mNotifyOnChange;
	}

	public void setmNotifyOnChange(boolean mNotifyOnChange) {
		this.mNotifyOnChange = mNotifyOnChange;
	}

	/**
	 * Holds a row's child views, created once per inflated row and reused through the view tag.
	 */
	private static class ViewHolder {
		RelativeLayout itemLayout;
		TextView nameTxt;
		TextView timeTxt;
		TextView addressTxt;
		ImageView itemImg;
		ImageView favImg;
	}
	
	/**
	 * 加载图片
	 * @param imageUrl  图片URL
	 * @param image		ImageView控件
	 * @param bar		进度条
	 */
	private void loadImage(String imageUrl, final ImageView image,final View bar) {
		if (!TextUtils.isEmpty(imageUrl)) {
			if (bar != null) {
				bar.setVisibility(View.VISIBLE);
			}
			// The URL is stored as the view's tag so the callback can check that the view still
			// shows that URL; if a recycled row is rebound to another exhibitor, the tag changes
			// and the late image is dropped.
			image.setTag(imageUrl);
			Drawable cacheBitmap = asyncImageLoader.loadDrawable(context,imageUrl,
					new AsyncImageLoader.OnSetImageCallback<Drawable>() {
						public void imageLoaded(Drawable bitmap,String imageUrl) {
							ImageView imageViewByTag = image;
							if (imageViewByTag != null && 
									imageUrl.equals(imageViewByTag.getTag())) {
								if (bitmap != null) {									
									imageViewByTag.setImageDrawable(bitmap);
								}
								if (bar != null) {
									bar.setVisibility(View.GONE);
								}
							}
						}
					});
			// A cached drawable comes back at once; otherwise the default image shows until the
			// callback delivers the download.
			if (cacheBitmap != null) {
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
				image.setImageDrawable(cacheBitmap);
			} else {
				image.setImageResource(R.drawable.bg_defau);
			}
		} else {
			// Clearing the tag makes any pending callback for an earlier URL fail its equals
			// check, so it cannot overwrite the placeholder.
			image.setTag(null);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			image.setImageResource(R.drawable.bg_defau);
		}
	}

}
