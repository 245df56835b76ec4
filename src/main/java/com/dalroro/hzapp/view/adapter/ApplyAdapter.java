/*
 * Backs a list that shows either exhibitions or events, picked by dataType: 1 reads
 * exhibitionList, 2 reads eventList, and any other value shows no rows. Callers choose the type,
 * hand in a list through the matching setter, then add, insert, remove or sort items, and each
 * change calls notifyDataSetChanged unless mNotifyOnChange has been turned off. getView reuses
 * rows through ViewHolder and fills in name, date range and address, hiding the date or address
 * line when its text is empty.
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
import com.dalroro.hzapp.bean.EventBean;
import com.dalroro.hzapp.bean.ExhibitionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Format pattern used by formatStr.
	 */
	private String numStr;
	private int bgWhite;
	private int bgGray;
	/**
	 * Bounds are set once in the constructor because setCompoundDrawables draws a drawable at its
	 * bounds, and a drawable without bounds would not show.
	 */
	private Drawable draLeftTime, draLeftAddress;
	/**
	 * Both lists stay null until their setter runs; the mutators below read them directly, so the
	 * setter for the active type must be called first.
	 */
	private List<ExhibitionBean> exhibitionList;
	private List<EventBean> eventList;
	private int dataType = 0;
	/**
	 * When false, mutators skip the refresh so several changes can be batched; it turns back to
	 * true on the next notifyDataSetChanged call.
	 */
	private boolean mNotifyOnChange = true;

	public ApplyAdapter(Context context, int type) {
		this.context = context;
		this.dataType = type;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = AsyncImageLoader.getInstance(context);
		numStr = context.getResources().getString(R.string.zhsarea_txt);
		bgWhite = R.drawable.listview_item_white_selector;
		bgGray = R.drawable.listview_item_gray_selector;
		draLeftTime = context.getResources().getDrawable(R.drawable.icon_time01);
		draLeftTime.setBounds(0, 0, draLeftTime.getIntrinsicWidth(), draLeftTime.getIntrinsicHeight());
		draLeftAddress = context.getResources().getDrawable(R.drawable.icon_map01);
		draLeftAddress.setBounds(0, 0, draLeftAddress.getIntrinsicWidth(), draLeftAddress.getIntrinsicHeight());
	}

	public void setExhibitionList(List<ExhibitionBean> list) {
		// The list is kept, not copied, so later changes through this adapter also change the
		// caller's list, and a null list becomes an empty one.
		this.exhibitionList = list;
		if (this.exhibitionList == null) {
			this.exhibitionList = new ArrayList<ExhibitionBean>();
		}
	}

	public void setEventList(List<EventBean> eventList) {
		this.eventList = eventList;
		if (this.eventList == null) {
			this.eventList = new ArrayList<EventBean>();
		}
	}

	public void setDataType(int type) {
		this.dataType = type;
	}

	/**
	 * Counts only the list named by dataType: with type 2 and five events the count is 5 whatever
	 * exhibitionList holds.
	 */
	public int getCount() {
		int count = 0;
		if (dataType == 1) {
			if (exhibitionList != null) {
				count = exhibitionList.size();
			}
		} else if (dataType == 2) {
			if (eventList != null) {
				count = eventList.size();
			}
		}
		return count;
	}

	public Object getItem(int position) {
		Object obj = null;
		// Positions at or past the end give null, which getView treats as an empty row.
		if (position < getCount()) {
			if (dataType == 1) {
				obj = exhibitionList.get(position);
			} else if (dataType == 2) {
				obj = eventList.get(position);
			}
		}
		return obj;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The object is cast to the bean of the active type, so passing the other bean type throws
	 * ClassCastException.
	 */
	public void addItem(Object obj) {
		if (dataType == 1) {
			exhibitionList.add((ExhibitionBean) obj);
		} else if (dataType == 2) {
			eventList.add((EventBean) obj);
		}

		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * An index at or past the end appends through addItem; otherwise the item is placed before the
	 * current entry at that index.
	 */
	public void insertItems(Object bean, int index) {
		if (index >= getCount()) {
			this.addItem(bean);
		} else {
			if (dataType == 1) {
				exhibitionList.add(index, (ExhibitionBean) bean);
			} else if (dataType == 2) {
				eventList.add(index, (EventBean) bean);

			}
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	public void addItems(@SuppressWarnings("rawtypes") List beanList) {
		// Null or empty lists are ignored with no refresh; the raw list is added without element
		// checks.
		if (beanList != null && beanList.size() >= 1) {
			if (dataType == 1) {
				exhibitionList.addAll(beanList);
			} else if (dataType == 2) {
				eventList.addAll(beanList);
			}
			if (mNotifyOnChange) {
				notifyDataSetChanged();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void insertItems(@SuppressWarnings("rawtypes") List beanList, int index) {
		if (beanList != null) {
			if (index >= getCount()) {
				this.addItems(beanList);
			} else {
				if (dataType == 1) {
					exhibitionList.addAll(index, beanList);
				} else if (dataType == 2) {
					eventList.addAll(index, beanList);
				}
			}

			if (mNotifyOnChange) {
				notifyDataSetChanged();
			}

		}
	}

	/**
	 * Both branches notify on their own, then this method notifies again.
	 */
	public void insert(Object object, int index) {
		if (index >= getCount()) {
			this.addItem(object);
		} else {
			this.insertItems(object, index);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first entry equal to bean; an int argument picks the index overload below
	 * instead.
	 */
	public void removeItem(Object bean) {
		if (dataType == 1) {
			exhibitionList.remove(bean);
		} else if (dataType == 2) {
			eventList.remove(bean);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}

	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException from the list.
	 */
	public void removeItem(int index) {
		if (dataType == 1) {
			exhibitionList.remove(index);
		} else if (dataType == 2) {
			eventList.remove(index);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}

	}

	public void clearItems() {
		if (dataType == 1) {
			if (exhibitionList != null) {
				exhibitionList.clear();
			}
		} else if (dataType == 2) {
			if (eventList != null) {
				eventList.clear();
			}
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * The raw comparator must compare beans of the active type; otherwise the cast fails only when
	 * comparisons run during sorting.
	 */
	public void sort(@SuppressWarnings("rawtypes") Comparator comparator) {
		if (dataType == 1) {
			@SuppressWarnings("unchecked")
			Comparator<ExhibitionBean> exhibitionComparator = (Comparator<ExhibitionBean>) comparator;
			Collections.sort(exhibitionList, exhibitionComparator);
		} else if (dataType == 2) {
			@SuppressWarnings("unchecked")
			Comparator<EventBean> eventComparator = (Comparator<EventBean>) comparator;
			Collections.sort(eventList, eventComparator);
		}
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mNotifyOnChange = true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; its child views are found
		// once and kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			holder.itemImg = (ImageView) convertView.findViewById(R.id.itemImg);
			holder.favImg = (ImageView) convertView.findViewById(R.id.favImg);
			// The trailing icon is set once at inflation, so recycled rows keep it.
			holder.favImg.setImageResource(R.drawable.icon_arrow02);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (null != obj) {
			// Rows alternate by position: position 3 gives 3 % 2 = 1, the gray selector; even
			// positions get white.
			holder.itemLayout.setBackgroundResource(position % 2 == 0 ? bgWhite : bgGray);
			if (dataType == 1) {
				holder.itemImg.setVisibility(View.GONE);
				ExhibitionBean exhibitor = (ExhibitionBean) obj;
				holder.nameTxt.setText(exhibitor.Name);

				// The date range is formatted from the start and end fields with this pattern; an
				// empty result hides the time line.
				String time = DateFormatUtils.formatDate(exhibitor.DateStart, exhibitor.DateEnd,
						"yyyy-MM-dd HH:mm:ss");
				if (TextUtils.isEmpty(time)) {
					holder.timeTxt.setVisibility(View.GONE);
				} else {
					holder.timeTxt.setVisibility(View.VISIBLE);
					holder.timeTxt.setText(time);
					holder.timeTxt.setCompoundDrawables(draLeftTime, null, null, null);
				}
				if (TextUtils.isEmpty(exhibitor.HomeAddress)) {
					holder.addressTxt.setVisibility(View.GONE);
				} else {
					holder.addressTxt.setVisibility(View.VISIBLE);
					holder.addressTxt.setText(exhibitor.HomeAddress);
					holder.addressTxt.setCompoundDrawables(draLeftAddress, null, null, null);
				}
			} else if (dataType == 2) {
				// Events use the same row layout and hide the image just as exhibitions do.
				holder.itemImg.setVisibility(View.GONE);
				EventBean event = (EventBean) obj;
				holder.nameTxt.setText(event.Name);

				String time = DateFormatUtils.formatDate(event.DateStart, event.DateEnd,
						"yyyy-MM-dd HH:mm:ss");
				if (TextUtils.isEmpty(time)) {
					holder.timeTxt.setVisibility(View.GONE);
				} else {
					holder.timeTxt.setVisibility(View.VISIBLE);
					holder.timeTxt.setText(time);
					holder.timeTxt.setCompoundDrawables(draLeftTime, null, null, null);
				}
				// The event address comes from getActivityAddress, whereas exhibitions use
				// HomeAddress.
				if (TextUtils.isEmpty(event.getActivityAddress())) {
					holder.addressTxt.setVisibility(View.GONE);
				} else {
					holder.addressTxt.setVisibility(View.VISIBLE);
					holder.addressTxt.setText(event.getActivityAddress());
					holder.addressTxt.setCompoundDrawables(draLeftAddress, null, null, null);
				}
			}
		}
		return convertView;
	}

	/**
	 * Fills the format pattern from zhsarea_txt with the given arguments.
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
	 * Holds the row's child views so each reused row skips repeated findViewById calls.
	 */
	private static class ViewHolder {
		RelativeLayout itemLayout;
		TextView nameTxt, timeTxt, addressTxt;
		ImageView itemImg, favImg;
	}

	@SuppressWarnings("unused")
	private void loadImage(String imageUrl, final ImageView image, final View bar) {
		if (!TextUtils.isEmpty(imageUrl)) {
			if (null != bar) {
				bar.setVisibility(View.VISIBLE);
			}
			image.setTag(imageUrl);
			Drawable cachedImage = asyncImageLoader.loadDrawable(context, imageUrl,
					new AsyncImageLoader.OnSetImageCallback<Drawable>() {
						public void imageLoaded(Drawable bitmap, String imageUrl) {
							ImageView imageViewByTag = image;
							if (imageViewByTag != null && imageUrl.equals(imageViewByTag.getTag())) {
								if (bitmap != null) {
									imageViewByTag.setImageDrawable(bitmap);
								}
								if (null != bar) {
									bar.setVisibility(View.GONE);
								}
							}
						}
					});
			if (cachedImage != null) {
				if (null != bar) {
					bar.setVisibility(View.GONE);
				}
				image.setImageDrawable(cachedImage);
			} else {
				image.setImageResource(R.drawable.bg_defau);
			}
		} else {
			image.setTag(null);
			if (null != bar) {
				bar.setVisibility(View.GONE);
			}
			image.setImageResource(R.drawable.bg_defau);
		}

	}
}
