/*
 * Mixes category header rows and article rows from one list of TataActicle items. An item with a
 * null type and id 0 counts as a category and uses index_category; any other item uses index_row.
 * getItemViewType reports the same split, so ListView only recycles a row into the same layout.
 * Category titles are mapped to display names when a name is known, and row images load from their
 * URL.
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

import com.tormevex.ytool.util.ImageLoader;
import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.ytata.TataActicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexAdapter extends ArrayAdapter<TataActicle> {

    static class ViewHolder {
        TextView titleText;
        TextView subtitleText;
        TextView categoryText;
        TextView labelText;
        TextView detailText;
        TextView countText;
        ImageView arrowIcon;
        View rowView;
        ImageView bannerIcon;
        ImageView mainImage;
    }

    Map<String, String> categoryNames = new HashMap<String, String>();

    private List<TataActicle> articals = null;
    public IndexAdapter(Context context, List<TataActicle> articals) {
        // Resource 0 and no items go to ArrayAdapter. getCount, getItem and getView are overridden
        // to read articals instead, so ArrayAdapter's own storage stays empty.
        super(context, 0);
        this.articals = articals;

        // Keys are category titles; translateTitle returns the title itself when it has no entry
        // here.
        categoryNames.put("listen", "我的听力");
        categoryNames.put("baike", "我的百科");
        categoryNames.put("read", "我的阅读");
        categoryNames.put("radio", "我的电台");
        categoryNames.put("book", "我的图书");
    }

    @Override
    public int getCount() {
        return articals.size();
    }

    @Override
    public TataActicle getItem(int position) {
        // An out-of-range position gives null instead of an exception.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return articals.get(position);
    }

    /**
     * Clears and refills the list object the constructor stored, so the caller's list changes too,
     * then redraws.
     */
    public void addAll(List<TataActicle> items) {
        this.articals.clear();
        this.articals.addAll(items);
        notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        TataActicle articalBrif = articals.get(position);
        // The layout choice must match getItemViewType, since a recycled convertView of one type
        // is bound as that type.
        return (isCategory(articalBrif)) ? LayoutInflater.from(getContext()).inflate(
            R.layout.index_category, parent, false) : LayoutInflater.from(getContext()).inflate(
            R.layout.index_row, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getCount()) {
            // Positions outside the list report IGNORE_ITEM_VIEW_TYPE, so ListView does not
            // recycle views for them.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        TataActicle articalBrif = articals.get(position);
        return (isCategory(articalBrif)) ? 0 : 1;
    }

    private boolean isCategory(TataActicle articalBrif) {
        // Both conditions are needed: an item with id 0 but a type set is an ordinary row.
        return articalBrif.getType() == null && articalBrif.getId() == 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private String translateTitle(String title) {
        String name = categoryNames.get(title);
        if (name != null) {
            return name;
        }
        return title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle articalBrif = getItem(position);
        View view = convertView;
        if (view == null) {
            view = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (view != null) {
                // The same lookups run for both layouts. A view a layout lacks comes back null,
                // which the checks below allow for, except that titleText is used unchecked when a
                // typeface is set.
                holder.subtitleText = ((TextView) view.findViewById(R.id.subtitle));

                holder.titleText = ((TextView) view.findViewById(R.id.title));
                holder.categoryText = ((TextView) view.findViewById(R.id.category));
                // The typeface is set once, when the row is created; recycled rows keep it.
                Typeface typeface = AppContextHolder.getTypeface();
                if (typeface != null) {
                    if (holder.subtitleText != null) {
                        holder.subtitleText.setTypeface(typeface, Typeface.NORMAL);
                    }
                    holder.titleText.setTypeface(typeface, Typeface.NORMAL);
                }
                holder.mainImage = (ImageView) view.findViewById(R.id.mainimage);
                view.setTag(holder);
            }
        }

        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder.titleText != null) {
                if (isCategory(articalBrif)) {
                    // Only category rows have their title mapped: a category titled "read" shows
                    // its mapped name, while an article titled "read" shows as is.
                    holder.titleText.setText(translateTitle(articalBrif.getTitle()));
                } else {
                    holder.titleText.setText(articalBrif.getTitle());
                }
            }
            if (holder.subtitleText != null) {
                holder.subtitleText.setText(articalBrif.getSubtitle());
            }
            if (holder.categoryText != null) {
                holder.categoryText.setText(articalBrif.toTypeStr());
            }
            if (holder.mainImage != null) {
                // An image is requested only for a non-empty URL. Otherwise a recycled row's old
                // image is cleared.
                if (!TextUtils.isEmpty(articalBrif.getImgUrl())) {
                    ImageLoader.loadImage(holder.mainImage, articalBrif.getImgUrl(), 20);
                } else {
                    holder.mainImage.setImageDrawable(null);
                }
            }
        }

        return view;
    }
}
