/*
 * Adapts a chapter list to a navigation ListView, drawing each row's title in colors chosen by the
 * system day/night value and by whether the row is the selected one. Counts and items come from
 * the chapter list passed to the constructor, not from the ArrayAdapter's own storage. Click
 * listeners call setSelectedIndex, which redraws the rows, and scrollToSelected moves the ListView
 * given through setListView to that row while allowing for its header rows.
 */
package com.tormevex.tbook.local.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.Chapter;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

public class ChapterListAdapter<T> extends ArrayAdapter {
    private List<Chapter> chapters;
    public ChapterListAdapter(Context context, List<Chapter> chapters) {
        super(context,0);
        this.chapters = chapters;
    }
    @Override
    public Object getItem(int i) {
        return getChapterItem(i);
    }

    private ListView listView;
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return this.chapters.size();
    }

    /**
     * Returns null for any index outside 0 to count-1, which is what lets click handlers pass a
     * header row's -1 without checking it first.
     */
    public Chapter getChapterItem(int i) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return this.chapters.get(i);
    }

    public View createItemView(int i, ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(R.layout.rbook_navigation_item, viewGroup, false);
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder holding the title view is built and tagged only when a new row is inflated;
        // recycled rows read it back from their tag.
        if (view == null) {
            view = createItemView(i, viewGroup);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            view.setTag(viewHolder);
        }
        // The chapter is used without a null check, so i must be a valid index here.
        Chapter chapter = getChapterItem(i);
        if (view != null) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            String txt = chapter.getTitle();
            if (viewHolder.titleView != null) {
                viewHolder.titleView.setText(txt);
            }

            int dayNight = SystemDataMan.getSystemDataMan(). getDayNight();

            viewHolder.titleView.setTextColor(0xff666666);

            // A dayNight of 1 selects the dark palette and any other value the light one; the
            // selected row gets the same red title in both, only the background and the unselected
            // title color differ.
            if (dayNight == 1) {
                if (selectedIndex == i) {
                    viewHolder.titleView.setTextColor(Color.parseColor("#ff757a"));
                    view.setBackgroundColor(0xff28282a);
                } else {
                    viewHolder.titleView.setTextColor(Color.parseColor("#FF8F969B"));
                    view.setBackgroundColor(0xff28282a);
                }
            }else{
                if (selectedIndex == i) {
                    viewHolder.titleView.setTextColor(Color.parseColor("#ff757a"));
                    view.setBackgroundColor(0xffffffff);
                } else {
                    viewHolder.titleView.setTextColor(Color.parseColor("#ff333333"));
                    view.setBackgroundColor(0xffffffff);
                }
            }
        }
        return view;
    }
    /**
     * Defaults to 0, so chapter 0 is highlighted until another index is set.
     */
    private int selectedIndex;
    public void setSelectedIndex(int selectedIndex) {
        try{
            // Redraws only when the index actually changes; any exception thrown while refreshing
            // is swallowed.
            if (this.selectedIndex != selectedIndex) {
                this.selectedIndex = selectedIndex;
                notifyDataSetChanged();
            }
        }catch (Exception e){}
    }

    public void scrollToSelected() {
        try{
            if (listView != null) {
                // Header rows come before the chapter rows, so their count is added: chapter index
                // 5 with one header selects list position 6.
                listView.setSelection(selectedIndex + listView.getHeaderViewsCount());
            }
        }catch (Exception e){}
    }

    class ViewHolder {
        TextView numberView;
        TextView titleView;
        TextView summaryView;
        TextView timeView;
        TextView progressView;
        ImageView iconView;
        TextView bookmarkView;
        TextView percentView;
    }
}
