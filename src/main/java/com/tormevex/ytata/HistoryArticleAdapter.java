/*
 * List adapter that shows each Article as a single title line from relative_article_row. Titles of
 * book-type articles get a "[书]" suffix. getView inflates a row only when there is no view to
 * recycle and caches its title view in a ViewHolder stored as the row's tag.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.ytata.article.Article;

import java.util.List;

public class HistoryArticleAdapter<T> extends AbstractListAdapter<Article> {

	public HistoryArticleAdapter(Context context, List<Article> list) {
		super(context, list);
	}

	public View createView(int position,ViewGroup parent){
		return LayoutInflater.from(getContext()).inflate(
				R.layout.relative_article_row, parent, false);
	}

	class ViewHolder {
		 TextView articleTitle;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = createView(position, parent);

			ViewHolder holder = new ViewHolder();

			if (convertView != null) {

				holder.articleTitle = (TextView) convertView
						.findViewById(R.id.articleTitle);
				convertView.setTag(holder);
			}

			
		}

		if (convertView != null) {
			// The holder was attached as the tag when the row was created, so recycled rows reuse
			// it without another findViewById.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			Article article = getItem(position);
			// An empty title clears the text a recycled view had. The type match ignores case, so
			// "BOOK" also gets the suffix.
			if (!article.getTitle().isEmpty()) {
				if("book".equalsIgnoreCase(article.getType())){
					holder.articleTitle.setText(article.getTitle()+"[书]");
				}else{
					holder.articleTitle.setText(article.getTitle());
				}
			}else{
				holder.articleTitle.setText("");
			}
		}
		return convertView;
	}



}
