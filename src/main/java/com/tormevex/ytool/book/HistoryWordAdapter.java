/*
 * Shows a list of past query strings, one per row, inflating the history row layout and setting
 * its title text. Rows are recycled through a holder stored as the view's tag; only the title view
 * is looked up, and the holder's other fields are never filled.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytata.R;

import java.util.List;

public class HistoryWordAdapter<T> extends AbstractListAdapter<String> {
	
	public HistoryWordAdapter(Context context, List<String> data) {
		super(context, data);
	}

	class ViewHolder {
		View rowView;
		TextView titleView;
		TextView detailView;
		TextView timeView;
		ImageView iconView;
		ImageView arrowView;
	}

	public View createView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(R.layout.news_query_history_row, parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.createView(position, parent);
			ViewHolder viewHolder = new ViewHolder();
			// The tag is only set on a row that inflated; a null row skips binding and is returned
			// as is.
			if (convertView != null) {
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}
		}
		String word = this.getItem(position);
		if (convertView != null) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// The title is rewritten on every bind, so a recycled row never keeps the previous
			// word.
			viewHolder.titleView.setText(word);
		}
		return convertView;
	}

}
