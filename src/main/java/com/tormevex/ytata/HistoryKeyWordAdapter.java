/*
 * Binds KeyWord items to rows inflated from relative_keyword_row, showing each phrase and its
 * spell. A row is inflated only when no recycled view is passed in, and its text views are cached
 * in a ViewHolder tag for later binds.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.ytata.keyword.KeyWord;

import java.util.List;

public class HistoryKeyWordAdapter<T> extends AbstractListAdapter<KeyWord> {

    static class ViewHolder {
        TextView phraseText;
        TextView spellText;
        TextView extraText;
    }

    public HistoryKeyWordAdapter(Context context, List<KeyWord> keyWords) {
        super(context, keyWords);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.relative_keyword_row,
            parent, false);
    }

    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows skip inflation and findViewById and reuse the tag set in this branch.
        if (view == null) {
            view = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (view != null) {
                // Only the phrase and spell views are looked up; this row binds no other field.
                holder.phraseText = ((TextView) view.findViewById(R.id.keyWord));
                holder.spellText = ((TextView) view.findViewById(R.id.keyWord_spell));
                view.setTag(holder);
            }
        }

        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // getItem must return a non-null item for every shown position.
            KeyWord keyWord = getItem(position);
            // Phrase and spell must be non-null here, because String.isEmpty throws on null. An
            // empty value clears the text a recycled row had.
            if (!keyWord.getPhrase().isEmpty()) {
                holder.phraseText.setText(keyWord.getPhrase());
            } else {
                holder.phraseText.setText("");
            }
            if (!keyWord.getSpell().isEmpty()) {
                holder.spellText.setText(keyWord.getSpell());
            } else {
                holder.spellText.setText("");
            }
        }

        return view;
    }
}
