/*
 * Binds a list of TypesBean to rows showing each trade name and logo, and reuses each row's views
 * through a ViewHolder kept in the view tag. Logos come from the shared AsyncImageLoader. Each
 * ImageView is tagged with its URL so that a late callback for a recycled row is ignored, and the
 * default icon fills in while an image loads or when there is no URL.
 */
package com.dalroro.hzapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.dalroro.ciaar.R;
import com.dalroro.hzapp.bean.TypesBean;

import java.util.ArrayList;
import java.util.List;

class ExhibitorTypeAdapter extends BaseAdapter {
	
	private List<TypesBean> listData;
	Context context;
	LayoutInflater inflater;
	AsyncImageLoader asyncImageLoader;
	
	private int defaultIcon;
	
	public ExhibitorTypeAdapter(List<TypesBean> listData, Context context) {
		this.listData = listData;
		// A null list becomes an empty one, so the count and lookups never touch null.
		if(this.listData == null)
			this.listData = new ArrayList<TypesBean>();
		this.context = context;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = AsyncImageLoader.getInstance(context);
		
		defaultIcon = R.drawable.icon_zhanp;
	}
	
	
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	public Object getItem(int position) {
		// A position past the end yields null, and getView then leaves that row as it was.
		return position >= getCount() ? null : listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.enterprise_type_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.ItemText);
			holder.bar = (ProgressBar)convertView.findViewById(R.id.bar);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Object obj = getItem(position);
		if(obj != null){
			TypesBean typeBean = (TypesBean)obj;
			holder.nameTxt.setText(typeBean.TradeName);
			loadImage(typeBean.Logo, holder.icon, holder.bar,position);
		}
		return convertView;
	}
	
	private void loadImage(String imageUrl, ImageView image,View bar, int tag) {
		if(!TextUtils.isEmpty(imageUrl)){
			final View vbar = bar;
			if(vbar != null){
				vbar.setVisibility(View.VISIBLE);
			}
			// Tags the view with the URL before the request, so the callback can check that the
			// view still shows this URL.
			image.setTag(imageUrl);
			final ImageView imageView = image;
			Drawable cachedImage = asyncImageLoader.loadDrawable(context, imageUrl, 
					new AsyncImageLoader.OnSetImageCallback<Drawable>(){
				@Override
				public void imageLoaded(Drawable bitmap, String imageUrl) {
					// The callback's own imageUrl is compared with the current tag; a mismatch
					// means the row was reused for another URL, so this image is dropped.
					if (imageView != null && imageUrl.equals(imageView.getTag())) {
						if(bitmap != null){
							imageView.setImageDrawable(bitmap);
						}
						if(vbar != null){
							vbar.setVisibility(View.GONE);
						}
					}
				}
			});
			
			// A drawable returned at once is shown now; otherwise the default icon shows until the
			// callback arrives.
			if (cachedImage != null) {
				if(vbar != null){
					vbar.setVisibility(View.GONE);
				}
				image.setImageDrawable(cachedImage);
			}else{
				image.setImageResource(defaultIcon);
			}
			
		}else{
			// Clearing the tag stops any load still pending for this recycled view from matching
			// it.
			image.setTag(null);
			if(bar != null){
				bar.setVisibility(View.GONE);
			}
			image.setImageResource(defaultIcon);
		}
	}
	
	private static class ViewHolder {
		ImageView icon;
		TextView nameTxt;
		ProgressBar bar;
	}
}
