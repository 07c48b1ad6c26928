/*
 * Binds KeyWord items to rows inflated from history_day_artical_row, showing the phrase as title,
 * then the spell, then the means text with paragraph tags removed. getView inflates a row only
 * when no recycled view is given, and caches its three text views in a ViewHolder tag, so each
 * later bind only sets text.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.ytata.keyword.KeyWord;

import java.util.List;

public class HistoryDayArticalAdapter<T> extends AbstractListAdapter<KeyWord> {

    static class ViewHolder {
        TextView titleText;
        TextView spellText;
        TextView contentText;
    }

    public HistoryDayArticalAdapter(Context context, List<KeyWord> articles) {
        super(context, articles);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.history_day_artical_row,
            parent, false);
    }

    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView already carries the ViewHolder tag set in this branch, so it is
        // reused without further lookups.
        if (view == null) {
            view = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (view != null) {
                holder.titleText = ((TextView) view.findViewById(R.id.article_name));
                holder.spellText = ((TextView) view.findViewById(R.id.article_spell));
                holder.contentText = ((TextView) view.findViewById(R.id.article_content));
                view.setTag(holder);
            }
        }

        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // getItem is expected to return an item for every shown position; a null item would
            // fail on getPhrase.
            KeyWord article = getItem(position);

            // Empty fields are shown empty, not with the text a recycled row had.
            if (!TextUtils.isEmpty(article.getPhrase())) {
                holder.titleText.setText(article.getPhrase());
            } else {
                holder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(article.getSpell())) {
                holder.spellText.setText(article.getSpell());
            } else {
                holder.spellText.setText("");
            }
            if (!TextUtils.isEmpty(article.getMeans())) {
                // Only literal <p> and </p> are removed and other markup stays as text, so
                // "<p>a</p><p>b</p>" becomes "ab".
                holder.contentText.setText(article.getMeans().replace("<p>","").replace("</p>",""));
            } else {
                holder.contentText.setText("");
            }
        }

        return view;
    }
}
