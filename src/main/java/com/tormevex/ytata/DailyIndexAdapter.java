/*
 * ArrayAdapter for TataActicle rows with three layouts: a category header for items whose id is
 * -1, an image row for baike videos and a plain row for the rest. The ArrayAdapter's own list is
 * left empty; getCount, getItem and addAll all use the articles field. getView inflates by type,
 * caches the child views in a ViewHolder, then binds the title, subtitle, type text, image and
 * view count.
 */
package com.tormevex.ytata;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.baike.BaikeActicle;
import com.tormevex.ytool.util.ImageLoader;
import com.tormevex.ytool.util.MapBeanConverter;
import com.tormevex.ytool.ytata.TataActicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyIndexAdapter extends ArrayAdapter<TataActicle> {
	/**
	 * Holds the caller's list reference, so addAll changes that same list.
	 */
	private List<TataActicle> articles;

	/**
	 * Turns category keys into display labels; only category header rows use it.
	 */
	Map<String, String> labelMap = new HashMap<String, String>();

	public DailyIndexAdapter(Context context, List<TataActicle> articles) {
		super(context, 0);
		this.articles = articles;

		labelMap.put("listen", "我的听力");
		labelMap.put("baike", "我的百科");
		labelMap.put("read", "我的阅读");
		labelMap.put("radio", "我的电台");
		labelMap.put("book", "我的图书");
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public TataActicle getItem(int location) {
		return location >= 0 && location < getCount() ? articles.get(location) : null;
	}

	class ViewHolder {
		TextView title;
		ImageView icon;
		TextView subtitle;
		TextView subtitle2;
		TextView label;
		ImageView mainImage;
		TextView time;
		TextView desc;
		TextView category;
		ImageView badge;
		View footer;
	}

	/**
	 * Replaces the contents rather than appending: the rows are cleared first, then the new items
	 * are copied in.
	 */
	public void addAll(List<TataActicle> acticles) {
		articles.clear();
		articles.addAll(acticles);
		this.notifyDataSetChanged();
	}

	/**
	 * Checks the types in the same order as getItemViewType: a category item gets the header
	 * layout even if it is also a baike video.
	 */
	public View createView(int position, ViewGroup parent) {
		TataActicle itemData = articles.get(position);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		if (isCategoryItem(itemData)) {
			return inflater.inflate(R.layout.index_category, parent, false);
		}

		if (isVideo(itemData)) {
			return inflater.inflate(R.layout.index_img_row, parent, false);
		}

		return inflater.inflate(R.layout.index_row, parent, false);
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= 0 && position < getCount()) {
			TataActicle itemData = articles.get(position);
			if (isCategoryItem(itemData)) {
				return 0;
			} else if (isVideo(itemData)) {
				return 1;
			}
			return 2;
		} else {
			return IGNORE_ITEM_VIEW_TYPE;
		}
	}

	private boolean isVideo(TataActicle itemData) {
		// Converts the target Map to a BaikeActicle on every call. Any failure, such as a target
		// that is not a Map, counts as not a video.
		if (itemData.isBaike()) {
			try {
				Map bikeJson = (Map) itemData.getTarget();
				BaikeActicle acticle = MapBeanConverter.toBean(BaikeActicle.class, bikeJson);
				if (acticle.isVideoType()) {
					return true;
				}
			} catch (Exception e) {

			}
			return false;
		}

		return false;
	}

	private boolean isCategoryItem(TataActicle itemData) {
		return itemData.getId() == -1;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	private String translateTitle(String title) {
		// Unknown keys pass through unchanged: "book" becomes its label, while an unlisted key
		// such as "news" stays "news".
		String str = labelMap.get(title);
		if (str != null) {
			return str;
		}
		return title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TataActicle item = getItem(position);
		if (convertView == null) {
			convertView = createView(position, parent);
			ViewHolder holder = new ViewHolder();
			if (convertView != null) {
				holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.category = (TextView) convertView.findViewById(R.id.category);
				Typeface type = AppContextHolder.getTypeface();
				if (type != null) {
					// The subtitle can be missing from a layout, so it is checked. The title is
					// set without a check, so every row layout must contain it.
					if (holder.subtitle != null)
						holder.subtitle.setTypeface(type, Typeface.NORMAL);

					holder.title.setTypeface(type, Typeface.NORMAL);
				}

				holder.mainImage = (ImageView) convertView.findViewById(R.id.mainimage);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				convertView.setTag(holder);
			}
		}
		
		if(convertView != null)
		{
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder.title != null)
			{
				if (isCategoryItem(item)){
					holder.title.setText(translateTitle(item.getTitle()));
				}else{
					holder.title.setText(item.getTitle());
				}
			}
			
			if(holder.subtitle != null)
			{
				// Both branches set the line count and subtitle, so a recycled view never keeps a
				// previous row's values. Baike rows get two title lines and no subtitle; all
				// others get one line plus their subtitle.
				if (!item.isBaike()){
					holder.subtitle.setText(item.getSubtitle());
					if (holder.title != null){
						holder.title.setMaxLines(1);
					}
				}else{
					if (holder.title != null){
						holder.title.setMaxLines(2);
					}
					holder.subtitle.setText("");
				}	
			}
			
			if(holder.category != null)
			{
				holder.category.setText(item.toTypeStr());
			}
			
			if(holder.mainImage != null)
			{
				if (!TextUtils.isEmpty(item.getImgUrl())){
					ImageLoader.loadImage(holder.mainImage, item.getImgUrl(), 20);
				}else{
					// Clearing the image keeps a recycled view from showing the previous row's
					// picture.
					holder.mainImage.setImageDrawable(null);
				}
			}
			
			if(holder.desc != null)
			{
				holder.desc.setText(item.toViewTimesStr());
			}
		}

		return convertView;
	}

}
