/*
 * Binds a list of BookMark entries into navigation rows whose label color depends on the day/night
 * setting and on each entry's selected flag. The superclass is given no items; count and lookup
 * both read the list passed in, so the rows follow whatever that list holds.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.BookMark;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.util.List;

public class BookMarksAdapter<T> extends ArrayAdapter<BookMark> {

	private List<BookMark> bookmarks;

	public BookMarksAdapter(Context context, List<BookMark> bookmarks) {
		// Resource 0 and no items go to ArrayAdapter; getView inflates its own layout and getCount
		// reads the external list instead.
		super(context, 0);
		this.bookmarks = bookmarks;
	}

	public int getCount() {
		return bookmarks.size();
	}

	public BookMark getItem(int position) {
		// Out-of-range positions yield null instead of throwing; getView reads the label without a
		// null check, so it expects positions below getCount.
		if (position < 0 || position >= getCount())
			return null;
		return bookmarks.get(position);
	}

	class ViewHolder {
		TextView labelView;
		TextView countView;
		TextView subtitleView;
		TextView dateView;
		TextView badgeView;
		TextView noteView;
		ImageView imageView;
		TextView extraView;
	}

	public View createView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(R.layout.book_navigation_item, parent, false);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.createView(position, parent);
			// Only labelView is looked up; the holder's other fields are never filled for this
			// layout.
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		}
		BookMark bookMark = this.getItem(position);
		if (convertView != null) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			String title = bookMark.getLabel();
			if (viewHolder.labelView != null) {
				viewHolder.labelView.setText(title);
			}
			int mode = SystemDataMan.getSystemDataMan().getDayNight();
			// Every branch below overwrites this color, so the final label color depends only on
			// mode and selection.
			viewHolder.labelView.setTextColor(0xff666666);
			// 1 is night mode
			if (mode == 1) {
				// A selected label gets the same color in either mode; only the background differs
				// by mode, and it is set on every bind because a recycled row keeps the background
				// of the item it showed before.
				if (bookMark.isSelected()) {
					viewHolder.labelView.setTextColor(Color.parseColor("#ff757a"));
					convertView.setBackgroundColor(0xff282a2a);
				} else {
					viewHolder.labelView.setTextColor(Color.parseColor("#FF8F969B"));
					convertView.setBackgroundColor(0xff282a2a);
				}
			} else {
				if (bookMark.isSelected()) {
					viewHolder.labelView.setTextColor(Color.parseColor("#ff757a"));
					convertView.setBackgroundColor(0xffffffff);
				} else {
					viewHolder.labelView.setTextColor(Color.parseColor("#ff333333"));
					convertView.setBackgroundColor(0xffffffff);
				}
			}
		}
		return convertView;
	}
}
