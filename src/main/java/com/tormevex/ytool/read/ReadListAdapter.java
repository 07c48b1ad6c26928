/*
 * Binds a category's ReadActicle items to rows showing a title, subtitle, formatted date and
 * image, with the category label hidden. It reads the list passed to the constructor, which the
 * caller changes in place before calling notifyDataSetChanged. Child views are looked up once per
 * inflated row, stored in a ViewHolder tag and refilled on each bind.
 */
package com.tormevex.ytool.read;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.util.DateUtils;
import com.tormevex.ytool.util.ImageLoader;

import java.util.List;
import java.util.WeakHashMap;

public class ReadListAdapter extends ArrayAdapter<ReadActicle> {
    /**
     * ArrayAdapter gets no list of its own, so all counting and lookup go through items.
     */
    public ReadListAdapter(Context context, List<ReadActicle> items) {
        super(context, 0);
        this.items = items;
    }

    private WeakHashMap<View, ReadActicle> tempNewsMap = new WeakHashMap<View, ReadActicle>();

    private List<ReadActicle> items;

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions such as -1 or size give null instead of an exception.
     */
    public ReadActicle getItem(int position) {
        if (position < 0 || position >= getCount())
            return null;

        return items.get(position);
    }

    public View createView(int position, ViewGroup root) {
        return LayoutInflater.from(getContext()).inflate(R.layout.read_item_row, root, false);
    }

    @Override
    public int getItemViewType(int position) {
        // All valid positions share type 1, so any inflated row can be recycled for any item; -1
        // keeps ListView from recycling for other positions.
        if (position >= 0 && position < getCount()) {
            return 1;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {

        // ra is dereferenced below, so position must lie within getCount.
        final ReadActicle ra = getItem(position);
        if (convertView == null) {
            convertView = createView(position, root);
            ViewHolder vh = new ViewHolder();
            if (convertView != null) {
                vh.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                vh.title = (TextView) convertView.findViewById(R.id.title);
                // The shared typeface from AppContextHolder is applied only at inflation, since
                // recycled rows keep it.
                Typeface tf = AppContextHolder.getTypeface();
                if (tf != null) {
                    if (vh.subtitle != null) {
                        vh.subtitle.setTypeface(tf, Typeface.NORMAL);
                    }
                    vh.title.setTypeface(tf, Typeface.NORMAL);
                }
                vh.numText = (TextView) convertView.findViewById(R.id.numText);
                vh.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                vh.dateText = (TextView) convertView.findViewById(R.id.dateText);
                vh.numText = (TextView) convertView.findViewById(R.id.numText);
                vh.downloadProgress = (TextView) convertView.findViewById(R.id.downloadProgress);
                vh.category = (TextView)convertView.findViewById(R.id.category);
                // The category view is hidden once at inflation; it still receives the channel
                // label on each bind but stays invisible.
                if (vh.category != null) {
                    vh.category.setVisibility(View.GONE);
                }
                convertView.setTag(vh);
            }
        }

        // convertView is null here only if inflation produced nothing, and then null is returned.
        if (convertView != null) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            if (vh.subtitle != null)
                vh.subtitle.setText(ra.getSubtitle());
            if (vh.title != null)
                vh.title.setText(ra.getTitle());
            if (vh.dateText != null)
                vh.dateText.setText(DateUtils.formatDate(ra.getCreateTime()));
            if (vh.category != null)
                vh.category.setText(ra.getChannelLabel());
            // An empty URL clears a recycled row's previous image.
            if (vh.mainimage != null && !TextUtils.isEmpty(ra.getImgUrl())) {
                ImageLoader.display(vh.mainimage, ra.getImgUrl(), 20);
            } else if (vh.mainimage != null) {
                vh.mainimage.setImageDrawable(null);
            }
        }

        return convertView;
    }

    /**
     * Holds child views found at inflation; any the layout lacks stay null, and most bindings
     * check for that before using them.
     */
    class ViewHolder {
        TextView subtitle;
        TextView title;
        TextView dateText;
        ImageView mainimage;
        View topSeparator;
        TextView numText;
        TextView downloadProgress;
        ImageView readedIcon;
        TextView category;
    }
}
