/*
 * List adapter for a chapter directory. It keeps its own chapter list instead of using
 * ArrayAdapter's storage, so the count and items both come from that list. Each row shows the
 * chapter title. The row background and text color are picked from the saved day/night mode and
 * from the chapter's selected flag.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.Chapter;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

/**
 * 全部目录的适配器
 */
public class NavigationAdapter<T> extends ArrayAdapter {

    private List<Chapter> items;

    public NavigationAdapter(Context context, List<Chapter> items) {
        // The superclass gets resource 0 and no objects, because getCount, getItem and getView are
        // all overridden to read from items instead.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A negative position returns null without touching the list.
     */
    public Chapter getNavItem(int position) {
        return position >= 0 && position <= getCount() ? items.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getNavItem(position);
    }

    public View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.rbook_book_navigation_item, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and given a new holder only when no recycled view is passed in. A
        // recycled view reuses the holder already stored in its tag.
        if (convertView == null) {
            convertView = createItemView(position, parent);
            NavigationViewHolder holder = new NavigationViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.title);
            convertView.setTag(holder);
        }
        Chapter info = getNavItem(position);
        if (convertView != null) {
            NavigationViewHolder holder = (NavigationViewHolder) convertView
                    .getTag();
            String title = info.getTitle();
            if (holder.titleView != null) {
                holder.titleView.setText(title);
            }
            int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
            holder.titleView.setTextColor(0xff666666);
            // Mode 1 draws a dark row and any other value draws a white one. A selected chapter
            // gets the same highlight color in both modes; only the color of unselected titles
            // changes between them.
            if (dayNight ==1) {
                convertView.setBackgroundColor(0xff28282a);
                if(info.isSelected()) {
                    holder.titleView.setTextColor(Color.parseColor("#ff757a"));
                }else {
                    holder.titleView.setTextColor(Color.parseColor("#FF8F969B"));
                }
            } else {
                convertView.setBackgroundColor(Color.WHITE);
                if(info.isSelected()) {
                    holder.titleView.setTextColor(Color.parseColor("#ff757a"));
                }else {
                    holder.titleView.setTextColor(Color.parseColor("#ff333333"));
                }
            }
        }
        return convertView;
    }

    /**
     * Only titleView is assigned in getView; the other fields stay null.
     */
    class NavigationViewHolder {

        TextView titleView;
        TextView firstView;
        TextView secondView;
        TextView thirdView;
        ImageView iconView;
        TextView fourthView;
        TextView fifthView;
        TextView sixthView;
    }

}
