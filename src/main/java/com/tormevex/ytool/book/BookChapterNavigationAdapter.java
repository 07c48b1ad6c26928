/*
 * The reader drawer's chapter list. ArrayAdapter's own storage stays empty, and count, items and
 * rows all come from the chapters list passed in. Each row shows the chapter name, coloured by its
 * selected flag and, when not selected, by the day/night setting read on every getView.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.util.List;

/**
 * The reader drawer's chapter list: one row per chapter name, the chapter being read in the
 * selected colour. Count and items come from the list passed in, as in BookMarksAdapter.
 */
public class BookChapterNavigationAdapter<T> extends ArrayAdapter<BookChapter> {

	private List<BookChapter> chapters;

	public BookChapterNavigationAdapter(Context context, List<BookChapter> chapters) {
		// Resource 0 and no items, since getView inflates its own layout and getCount and getItem
		// read chapters.
		super(context, 0);
		this.chapters = chapters;
	}

	public int getCount() {
		return chapters.size();
	}

	public BookChapter getItem(int position) {
		// A position out of range gives null instead of throwing.
		if (position < 0 || position >= getCount())
			return null;
		return chapters.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.book_navigation_item, parent, false);
		}
		BookChapter chapter = getItem(position);
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		titleView.setText(chapter.getName());
		// Only a value of 1 is treated as night; anything else uses the day colours.
		boolean night = SystemDataMan.getSystemDataMan().getDayNight() == 1;
		if (chapter.isSelected()) {
			titleView.setTextColor(Color.parseColor("#ff757a"));
		} else {
			titleView.setTextColor(night ? Color.parseColor("#FF8F969B") : Color.parseColor("#ff333333"));
		}
		// The background is set on every call, since a recycled row may still carry the other
		// mode's colour.
		convertView.setBackgroundColor(night ? 0xff282a2a : 0xffffffff);
		return convertView;
	}
}
