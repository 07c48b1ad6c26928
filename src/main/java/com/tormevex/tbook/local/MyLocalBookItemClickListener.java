/*
 * Acts on a tap on a shelf entry only when the adapter returns a non-null book that reports
 * isAddType. In that case it calls BookOpener with the fragment's activity and the tag
 * "MyLocalBookFragment"; any other entry is ignored here.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.local.book.LocalBook;

class MyLocalBookItemClickListener implements AdapterView.OnItemClickListener {
    final MyLocalBookFragment fragment;

    MyLocalBookItemClickListener(MyLocalBookFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        LocalBook book = this.fragment.adapter.getItem(pos);
        if (book != null && book.isAddType()) {
            BookOpener.open(fragment.getActivity(), "MyLocalBookFragment");   // 选择文件添加
        }
    }
}
