/*
 * Binds a list of ReadActicle items to swipeable rows, each with a left content part and a right
 * part of fixed width, and tapping the right part removes that item. The adapter reads and changes
 * the caller's list directly instead of ArrayAdapter's own storage, so getCount, getItem and the
 * removal all work on that one list. getView inflates a row once and caches its child views in a
 * ViewHolder tag. On every bind it fills the text and image, reattaches the right-part click
 * listener and resets both parts' widths. A registered onRightItemClickListener is told after each
 * removal.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.util.DateUtils;
import com.tormevex.ytool.util.ImageLoader;
import com.tormevex.ytool.view.SwipeListView;

import java.util.List;
import java.util.WeakHashMap;

public class ReadFavorListAdapter extends ArrayAdapter<ReadActicle> {

    /**
     * Callback run after a row's right part removed its item; position is the index that item had
     * when the row was bound.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
    /**
     * super gets no list, so ArrayAdapter's internal storage stays empty and every count and
     * lookup goes through items. The right part's width is read from the list view only once,
     * here.
     */
    public ReadFavorListAdapter(Context context, List<ReadActicle> items, SwipeListView mListView) {
        super(context, 0);
        this.items = items;
        rightWidth =  mListView.getRightViewWidth();
    }

    private WeakHashMap<View, ReadActicle> tempNewsMap = new WeakHashMap<View, ReadActicle>();

    List<ReadActicle> items;

    onRightItemClickListener mListener = null;

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for a position outside the list, e.g. 5 in a five-item
     * list.
     */
    public ReadActicle getItem(int position) {
        if (position < 0 || position >= getCount())
            return null;

        return items.get(position);
    }

    public View createView(int position, ViewGroup root) {
        return LayoutInflater.from(getContext()).inflate(R.layout.read_favor_item_row, root, false);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            return 1;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private int rightWidth ;

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        final ReadActicle ra = getItem(position);
        // A recycled row already carries its ViewHolder as its tag, so the view lookups and
        // typeface setup run only on inflation.
        if (convertView == null) {
            convertView = createView(position, root);
            ViewHolder vh = new ViewHolder();
            if (convertView != null) {
                vh.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                vh.title = (TextView) convertView.findViewById(R.id.title);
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
                vh.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
                vh.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
                convertView.setTag(vh);
            }
        }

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
            if (vh.mainimage != null && !TextUtils.isEmpty(ra.getImgUrl())) {
                ImageLoader.display(vh.mainimage, ra.getImgUrl(), 20);
            } else if (vh.mainimage != null) {
                vh.mainimage.setImageDrawable(null);
            }

            //点击右侧View删除该项并通知监听者
            vh.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. After the removal and refresh, that
                    // position already indexes the following item: tapping row 2 of 5 leaves 4
                    // items, and the listener's position 2 now holds the old row 3.
                    items.remove(position);
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onRightItemClick(view, position);
                    }
                }
            });

            // Widths are set again on every bind: the left part fills the row and the right part
            // gets rightWidth. LinearLayout params match the LinearLayout that holds both parts.
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);

            vh.item_left.setLayoutParams(itemLayoutParams);
            itemLayoutParams = new LinearLayout.LayoutParams(rightWidth, ViewGroup
                    .LayoutParams.MATCH_PARENT);
           vh.item_right.setLayoutParams(itemLayoutParams);
        }

        return convertView;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds a row's child views, found once at inflation; any view the layout lacks stays null,
     * and most bindings check for that before using it.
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
        RelativeLayout item_left;
        RelativeLayout item_right;
    }
}
