/*
 * Opens the book ranking activity from the shelf fragment's activity when the view is clicked.
 */
package com.tormevex.tbook.online.novelreader;

import android.view.View;

class ToBookTopClickListener implements View.OnClickListener {

	final MyNovelReaderBookFragment fragment;

	ToBookTopClickListener(MyNovelReaderBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		NovelReaderForwardHelper.toNovelReaderBookTopActivity(fragment.getActivity());
	}
}
