/*
 * Binds ReadActicle items to index rows showing a title, subtitle, channel label and image. It
 * works on the list handed to the constructor rather than ArrayAdapter's internal storage, and
 * addAll replaces that list's contents in place. Each row's child views are looked up once, kept
 * in a ViewHolder tag, and refilled on every bind.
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
import com.tormevex.ytool.util.ImageLoader;

import java.util.List;

public class ReadIndexAdapter extends ArrayAdapter<ReadActicle> {
    private List<ReadActicle> items;

    /**
     * super receives no list, so getCount and getItem rely only on items.
     */
    public ReadIndexAdapter(Context context, List<ReadActicle> items) {
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for positions outside the list. ReadIndexFragment depends
     * on this: it asks for i - 1, which is -1 when the header row is clicked.
     */
    public ReadActicle getItem(int position) {
        if (position < 0 || position >= getCount())
            return null;

        return items.get(position);
    }

    /**
     * Overloads rather than overrides ArrayAdapter.addAll(Collection) and replaces the whole
     * content. Because items is the constructor's list, that caller-side list is emptied and
     * refilled too.
     */
    public void addAll(List<ReadActicle> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup root) {
        return LayoutInflater.from(getContext()).inflate(R.layout.read_index_row, root, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Valid positions all share type 1; -1 keeps ListView from recycling for any other
        // position.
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

        final ReadActicle ra = getItem(position);
        if (convertView == null) {
            convertView = createView(position, root);
            ViewHolder vh = new ViewHolder();
            if (convertView != null) {
                vh.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                vh.title = (TextView) convertView.findViewById(R.id.title);
                vh.category = (TextView)convertView.findViewById(R.id.category);
                // Uses getFontTypeface, while the other read adapters use getTypeface. With no
                // typeface, the layout's own font stays.
                Typeface tf = AppContextHolder.getFontTypeface();
                if (tf != null) {
                    if (vh.subtitle != null) {
                        vh.subtitle.setTypeface(tf, Typeface.NORMAL);
                    }
                    vh.title.setTypeface(tf, Typeface.NORMAL);
                }
                vh.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                convertView.setTag(vh);
            }
        }

        if (convertView != null) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            if (vh.title != null)
                vh.title.setText(ra.getTitle());
            if (vh.subtitle != null)
                vh.subtitle.setText(ra.getSubtitle());
            if (vh.category != null)
                vh.category.setText(ra.getChannelLabel());
            // The image is loaded only for a non-empty URL. A recycled row whose new item has no
            // URL is cleared of its previous image.
            if (vh.mainimage != null && !TextUtils.isEmpty(ra.getImgUrl())) {
                ImageLoader.display(vh.mainimage, ra.getImgUrl(), 20);
            } else if (vh.mainimage != null) {
                vh.mainimage.setImageDrawable(null);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView subtitle;
        TextView title;
        TextView dateText;
        ImageView mainimage;
        View topSeparator;
        TextView numText;
        TextView downloadProgress;
        ImageView readedIcon;
        ImageView downloadBtn;
        TextView category;
    }
}
