/*
 * Opens the local book screen from the shelf fragment's activity through BookOpener, passing a
 * fixed fragment name.
 */
package com.tormevex.tbook.online.novelreader;

import android.view.View;

import com.tormevex.tbook.local.BookOpener;

class LocalBookClickListener implements View.OnClickListener {

	final MyNovelReaderBookFragment fragment;

	LocalBookClickListener(MyNovelReaderBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		BookOpener.open(fragment.getActivity(), "MyLocalBookFragment");
	}
}
