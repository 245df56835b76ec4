/*
 * Builds exhibition cards for an AdapterView from the exhibit_hot_item layout, with every size
 * derived from the screen width and height given to the constructor. The constructor runs initWH
 * to compute the part sizes, then initialize turns those sizes into LayoutParams objects that all
 * inflated rows share, and loads the icon drawables. getView binds one ExhibitHotBean per position
 * and loads its logo through the shared AsyncImageLoader. It also sends taps on the image,
 * content, apply and collect areas to the OnListItemPartClickListener, each with a part index.
 * Notifications can be switched off with setNotifyDataSetChanged and stay off until they are
 * switched back on.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.android.common.utils.DateFormatUtils;
import com.dalroro.android.common.utils.LogCat;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.ExhibitHotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the hot-exhibition card. The constructor keeps only the first bean of the list it is
 * given, and addItems adds every bean of each list. All row sizes are derived from the screen size.
 */
public class ExhibitHotAdapter extends BaseAdapter {
	static final String tag = "ImageAdapter";
	/**
	 * Beans shown, one card each; the constructor copies at most one bean into a new ArrayList, so
	 * this is never the caller's list.
	 */
	private List<ExhibitHotBean> hotExhibitors;
	private Context mctx;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Collect and apply icons in two forms each; initialize gives them bounds because
	 * setCompoundDrawables draws a drawable only inside its bounds.
	 */
	private Drawable colleDra, applyDra, unCollectDra, unapplyDra;
	private OnListItemPartClickListener onItemPartClick;
	/**
	 * Single LayoutParams instances that are set on every inflated row, so a rule added to one of
	 * them in getView applies to all rows using it.
	 */
	private RelativeLayout.LayoutParams relativeParams, btnLayoutParams, contentParams;
	private LinearLayout.LayoutParams bvParams, bsxParams;
	/**
	 * Card part sizes from initWH, in the same units as screenW and screenH; they are 0 until
	 * initWH runs.
	 */
	int imageH;
	int contentH;
	int itemW;
	int bottomBtnH;
	int btnWidth;
	private int screenW, screenH;
	private ItemPartView itemClickView;
	/**
	 * When false, notifyDataSetChanged only logs; addItem and addItems still change the list, and
	 * the flag stays false until setNotifyDataSetChanged(true).
	 */
	private boolean mNotifyOnChange = true;

	public ExhibitHotAdapter(Context ctx, List<ExhibitHotBean> exhibitors, int screenW, int screenH) {
		this.mctx = ctx;
		hotExhibitors = new ArrayList<ExhibitHotBean>();
		// Only the first bean of a non-empty list is taken.
		if (exhibitors != null && exhibitors.size() >= 1) {
			hotExhibitors.add(exhibitors.get(0));
		}

		this.screenW = screenW;
		this.screenH = screenH;
		asyncImageLoader = AsyncImageLoader.getInstance(ctx);
		mInflater = (LayoutInflater) mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initWH must come first, because initialize builds its LayoutParams from itemW, imageH,
		// contentH, btnWidth and bottomBtnH.
		initWH();
		initialize();
	}

	private void initialize() {

		colleDra = mctx.getResources().getDrawable(R.drawable.icon_favr_sel);
		colleDra.setBounds(0, 0, colleDra.getMinimumWidth(), colleDra.getMinimumHeight());
		unCollectDra = mctx.getResources().getDrawable(R.drawable.icon_favr);
		unCollectDra.setBounds(0, 0, unCollectDra.getMinimumWidth(), unCollectDra.getMinimumHeight());

		applyDra = mctx.getResources().getDrawable(R.drawable.icon_apply);
		applyDra.setBounds(0, 0, applyDra.getMinimumWidth(), applyDra.getMinimumHeight());
		unapplyDra = mctx.getResources().getDrawable(R.drawable.icon_apply_sel01);
		unapplyDra.setBounds(0, 0, unapplyDra.getMinimumWidth(), unapplyDra.getMinimumHeight());
		
		// Each button box is half the card width; bsxParams makes bomSx 1 wide and one less than
		// the bar height, e.g. 96 for a bar of 97.
		bvParams = new LinearLayout.LayoutParams(btnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		bsxParams = new LinearLayout.LayoutParams(1, bottomBtnH - 1);
		btnLayoutParams = new RelativeLayout.LayoutParams(itemW, bottomBtnH);
		// Image, content and button bar heights add up to imgItemH, because initWH takes imageH as
		// the remainder.
		relativeParams = new RelativeLayout.LayoutParams(itemW, imageH);
		contentParams = new RelativeLayout.LayoutParams(itemW, contentH);

	}

	@Override
	public int getCount() {

		return (hotExhibitors != null && hotExhibitors.size() >= 1) ? hotExhibitors.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return (position >= getCount() ? null : hotExhibitors.get(position));
	}

	/**
	 * The cast throws ClassCastException for anything but an ExhibitHotBean; a null is stored, and
	 * getView then returns that row without binding it.
	 */
	public void addItem(Object obj) {
		hotExhibitors.add((ExhibitHotBean) obj);
		notifyDataSetChanged();
	}

	/**
	 * Every bean of beanList is added, one pager page each. A null or empty list changes nothing
	 * and sends no notification.
	 */
	public void addItems(List<ExhibitHotBean> beanList) {
		if (beanList != null && beanList.size() >= 1) {
			hotExhibitors.addAll(beanList);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the list without notifying; the view catches up only on a later
	 * notifyDataSetChanged, for instance from addItems.
	 */
	public void clearItems() {
		if (hotExhibitors != null)
			hotExhibitors.clear();
	}

	@Override
	public void notifyDataSetChanged() {
		// Every notification from this adapter passes here, including those from addItem and
		// addItems.
		if (mNotifyOnChange)
			super.notifyDataSetChanged();
		else
			LogCat.i("ExhibitHotAdapter", "not execute notifyDataSetChanged");
	}

	public void setNotifyDataSetChanged(boolean notifyDataSetChanged) {
		this.mNotifyOnChange = notifyDataSetChanged;
	}

	// compute the size of image,item and so on
	void initWH() {
		// Example with screenW 720 and screenH 1280, using integer division left to right: startW
		// 26, startH 112+44=156, bottomH 120+108=228, itemW 668, imgItemH 896, btnWidth 334,
		// bottomBtnH 5376/55=97.
		int startW = screenW * 9 / 248;
		int startH = screenH * 7 / 80 + screenH * 7 / 200;
		int bottomH = screenH * 3 / 32 + screenH * 17 / 200;
		itemW = screenW - 2 * startW;
		int imgItemH = screenH - (startH + bottomH);
		btnWidth = itemW / 2;
		bottomBtnH = imgItemH * 6 / 55;
		// Heights above 480 use 2.7 times the 16/275 share, where smaller screens use 4; for 1280,
		// 896*31/275=101 doubled is 202, plus (int)(52*2.7)=140, so contentH is 342 and imageH is
		// 896-(97+342)=457.
		if (screenH > 480) {
			contentH = imgItemH * 31 / 275 * 2 + (int) (imgItemH * 16 / 275 * 2.7);
		} else if (screenH > 320 && screenH <= 480) {
			contentH = imgItemH * 31 / 275 * 2 + imgItemH * 16 / 275 * 4;
		} else {
			// Heights of 320 or less add a further 30 (20*0.75*2) on top of the 4-times share.
			int contentTxtH = (int) (20 * 0.75 * 2);
			contentH = imgItemH * 31 / 275 * 2 + (imgItemH * 16 / 275 * 4 + contentTxtH);
		}
		imageH = imgItemH - (bottomBtnH + contentH);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row, and layout params and fixed text settings are
		// applied only here, so the binding below sets only per-bean content.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exhibit_hot_item, null);
			holder = new ViewHolder();
			holder.imageItem = (ImageView) convertView.findViewById(R.id.imageItem);
			holder.imageItem.setLayoutParams(relativeParams);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
			// setPadding takes pixels, so this padding does not scale with screen density.
			holder.contentLayout.setPadding(15, 3, 15, 0);
			holder.contentLayout.setLayoutParams(contentParams);
			// The rule goes onto the shared contentParams on each inflation; it is the same every
			// time and places the content below the itemArrow view.
			contentParams.addRule(RelativeLayout.BELOW, R.id.itemArrow);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.nameTxt.setMaxLines(2);
			holder.snTxt = (TextView) convertView.findViewById(R.id.snTxt);
			holder.snTxt.setVisibility(View.GONE);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.timeTxt.setSingleLine();
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			holder.addressTxt.setMaxLines(2);
			holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.btnLayout);
			holder.btnLayout.setLayoutParams(btnLayoutParams);
			// The shared button bar params keep the bar at the bottom of the card.
			btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			holder.bomSx = convertView.findViewById(R.id.shuline);
			holder.bomSx.setLayoutParams(bsxParams);
			holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.collectLayout);
			holder.collectLayout.setLayoutParams(bvParams);
			holder.collectTxt = (TextView) convertView.findViewById(R.id.collectTxt);
			holder.collectTxt.setTextColor(mctx.getResources().getColor(R.color.cf_hot_apply_un));
			holder.applyLayout = (LinearLayout) convertView.findViewById(R.id.applyLayout);
			holder.applyLayout.setLayoutParams(bvParams);
			holder.applyTxt = (TextView) convertView.findViewById(R.id.applyTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Without a bean for this position, the row is returned without binding.
		if (hotExhibitors == null || hotExhibitors.size() < 1 || hotExhibitors.get(position) == null)
			return convertView;

		final ExhibitHotBean hotExhibit = hotExhibitors.get(position);

		// The callback gets the row view on each bind of a non-null bean, before that row's
		// listeners are set.
		if (itemClickView != null) {
			itemClickView.setItemPartView(convertView);
		}
		loadImage(hotExhibit.Logo, holder.imageItem, null);
		final ImageView imageView = holder.imageItem;
		// Listeners are created again on each bind so they capture this position's bean; a reused
		// row would otherwise report the bean it showed before.
		holder.imageItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Part index 0 is used for the image and the content area, 1 for the apply button
				// and 2 for the collect button.
				onItemPartClick.onListItemPartClick(imageView, hotExhibit, 0);
			}
		});
		final LinearLayout layout = holder.contentLayout;
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemPartClick.onListItemPartClick(layout, hotExhibit, 0);
			}
		});
		holder.nameTxt.setText(hotExhibit.Name);

		String oldFormat = "yyyy-MM-dd HH:mm:ss";
		// Start and end dates go in with the pattern they are stored in; an empty result hides the
		// time line.
		String time = DateFormatUtils.formatDate(hotExhibit.DateStart, hotExhibit.DateEnd, oldFormat);
		if (!TextUtils.isEmpty(time) && time.length() != 0) {
			holder.timeTxt.setVisibility(View.VISIBLE);
			holder.timeTxt.setText("时间：" + time);
		} else {
			holder.timeTxt.setVisibility(View.GONE);
		}

		// A missing address hides the line, so a recycled row drops the previous bean's address.
		if (TextUtils.isEmpty(hotExhibit.HomeAddress)) {
			holder.addressTxt.setVisibility(View.GONE);
		} else {
			holder.addressTxt.setVisibility(View.VISIBLE);
			holder.addressTxt.setText("地点：" + hotExhibit.HomeAddress);
		}
		LogCat.v("name:" + hotExhibit.Name + ",isFaror:" + hotExhibit.IsFavor);

		// Both button labels are set on every bind, the collect icon from IsFavor, so a recycled
		// row never keeps another bean's icon.
		holder.collectTxt.setText(R.string.collect);
		holder.collectTxt.setCompoundDrawables(hotExhibit.isFavorite() ? colleDra : unCollectDra, null, null, null);
		final TextView collectTxt = holder.collectTxt;
		holder.collectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemPartClick.onListItemPartClick(collectTxt, hotExhibit, 2);
			}
		});
		holder.applyTxt.setText(R.string.apply);
		holder.applyTxt.setCompoundDrawables(applyDra, null, null, null);
		final TextView applyTxt = holder.applyTxt;
		holder.applyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemPartClick.onListItemPartClick(applyTxt, hotExhibit, 1);
			}
		});
		return convertView;
	}

	/**
	 * bar may be null; when it is not null, it is hidden once an image is shown.
	 */
	private void loadImage(String imageUrl, ImageView image, View bar) {
		// The tag records which url the view waits for, so a late image for an earlier url is dropped.
		image.setTag(imageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			// This one literal url maps to the bundled exhi_logo drawable and skips the loader.
			if (imageUrl.equals("exhi_logo.png")) {
				image.setImageResource(R.drawable.exhi_logo);
				return;
			}
			final ImageView imageView = image;
			final View vbar = bar;
			// A non-null return is shown at once; on null, fault_photo is shown until the callback
			// delivers an image for the url still in the tag.
			Drawable cachedImage = asyncImageLoader.loadDrawable(mctx, imageUrl, new AsyncImageLoader.OnSetImageCallback<Drawable>() {

				@Override
				public void imageLoaded(Drawable result, String imageUrl) {
					ImageView imageViewByTag = imageView;
					// A null result, or a url this view no longer waits for, leaves the current
					// image as it is.
					if (result != null && imageViewByTag != null && imageUrl.equals(imageViewByTag.getTag())) {
						imageViewByTag.setImageDrawable(result);
					}
					if (vbar != null) {
						vbar.setVisibility(View.GONE);
					}
				}
			});
			if (cachedImage != null) {
				if (vbar != null) {
					vbar.setVisibility(View.GONE);
				}
				if (cachedImage != null) {
					imageView.setImageDrawable(cachedImage);
				}
			} else {
				imageView.setImageResource(R.drawable.fault_photo);
			}
		}

	}

	/**
	 * Holds the row's views and is stored as the row tag, so findViewById runs only when a row is
	 * inflated.
	 */
	private static class ViewHolder {
		ImageView imageItem;//封面图片
		LinearLayout contentLayout;
		TextView nameTxt, timeTxt, addressTxt, snTxt;
		View bottomLine;
		LinearLayout btnLayout;
		TextView collectTxt, applyTxt;//报名
		View bomSx;
		LinearLayout collectLayout, applyLayout;
	}

	/**
	 * Must be set before any tap, because the click listeners call it without a null check.
	 */
	public void setOnItemPartClick(OnListItemPartClickListener onItemPartClick) {
		this.onItemPartClick = onItemPartClick;
	}

	public void setItemClickView(ItemPartView itemClickView) {
		this.itemClickView = itemClickView;
	}

	/**
	 * Lets a caller receive the view of each row that getView binds.
	 */
	public interface ItemPartView {
		public void setItemPartView(View itemView);
	}
}
