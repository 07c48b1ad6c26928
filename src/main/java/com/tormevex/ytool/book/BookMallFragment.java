/*
 * Shows a book-mall list of categories under a search header with pull-to-refresh, filling it
 * first from a cached copy and then from a network pull. onCreateView builds the list, the header
 * and the refresh spinner. The first onResume, a pull gesture and toTop each call loadBooks, which
 * stops the spinner on failure, on completion or when offline. swipeRefresh and adapter are only
 * assigned in onCreateView, yet every path of loadBooks dereferences them, so no load may start
 * before the view exists.
 */
package com.tormevex.ytool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormevex.ytata.ForwardHelper;
import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMall;
import com.tormevex.ytool.book.data.BookMallCategory;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.NetworkUtil;

import java.util.ArrayList;

public class BookMallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Passed to the adapter at creation; this fragment itself never adds to it.
	 */
	private ArrayList<BookMallCategory> categories;
	/**
	 * True until the first onResume, so only the first resume starts a load; later reloads come
	 * from a pull or from toTop.
	 */
	private boolean pendingLoad = true;
	private ListView topicList;
	private View buyLayout;
	private View queryLayout;
	BookMallAdapter<BookMallCategory> adapter;

	class ItemRecod {
		int height = 0;
		int offset = 0;
	}
	private SparseArray itemRecords = new SparseArray<ItemRecod>(0);
	private int recordIndex = 0;

	public BookMallFragment() {
		categories = new ArrayList<BookMallCategory>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.book_mall, container, false);
		topicList = (ListView) root.findViewById(R.id.topicList);
        // The list never shows an overscroll effect at its ends.
        setOverScrollMode();
		adapter = new BookMallAdapter<BookMallCategory>(getActivity(), categories);
		
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.bookindex_head, null);
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		topicList.addHeaderView(header);
		topicList.setAdapter(adapter);
		
		// The search row lives in the header, so it scrolls with the list, and a tap opens the
		// article search screen.
		queryLayout = header.findViewById(R.id.queryRL);
		queryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ForwardHelper.toSearchArticleActivity(getActivity());
			}
		});

		swipeRefresh = (SwipeRefreshLayout)root.findViewById(R.id.swipe_container);
		// A pull gesture calls onRefresh on this fragment, which reloads the same way as the first
		// resume.
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(
				android.R.color.holo_red_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);

		return root;
	}

	private int computeScrollDistance() {
		int height = 0;
		for (int i = 0; i < recordIndex; i++) {
			ItemRecod record = (ItemRecod)itemRecords.get(i);
			if (record != null) {
				height = height + record.height;
			}
		}

		ItemRecod record = (ItemRecod)itemRecords.get(recordIndex);
		if (record == null)
			record = new ItemRecod();
		int distance = height - record.offset;
		return distance;
	}

	public void onScroll(int scrollY) {
		Log.d("sp", "scrollY:" + scrollY);
		int mBuyLayout2ParentTop = Math.max(scrollY, queryLayout.getTop());
		Log.d("sp", "mBuyLayout2ParentTop:" + mBuyLayout2ParentTop);
		buyLayout.layout(0, mBuyLayout2ParentTop,
				buyLayout.getWidth(),
				mBuyLayout2ParentTop + buyLayout.getHeight());		
	}	

	/**
	 * Lint's API-level check is silenced for this call; within this class it runs only from
	 * onCreateView, after topicList is found.
	 */
	@SuppressLint("NewApi")
	public void setOverScrollMode() {
		topicList.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before loading, so a first load that fails is not retried by a later
		// resume.
		if (pendingLoad) {
			pendingLoad = false;
			loadBooks();
		}
	}

	/**
	 * Assigned in onCreateView; loadBooks and both of its callbacks call setRefreshing on it.
	 */
	SwipeRefreshLayout swipeRefresh;
	@Override
	public void onRefresh() {
		loadBooks();
	}

	public void toTop() {
		// topicList is null until onCreateView runs, so an earlier call neither scrolls nor loads.
		if (topicList != null) {
			topicList.setSelection(0);
			loadBooks();
		}
	}

	/**
	 * Cached data reaches the adapter at once. When connected, a pull follows, and its result is
	 * cached and also handed to the adapter; offline the spinner stops at once.
	 */
	private void loadBooks() {
		BookMall cacheBM = BookDataMan.getBookDataMan().getCacheBookMall();
		if (cacheBM != null) {
			adapter.addBooks(cacheBM.getDatas());
		}

		boolean isNetworkConnect = NetworkUtil.isConnected(getActivity());
		if (isNetworkConnect) {
			BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener() {
				@Override
				public void onFail(Object request, String message) {
					// A failed pull leaves whatever the cache gave the adapter and only stops the
					// spinner.
					swipeRefresh.setRefreshing(false);
				}

				@Override
				public void onComplete(Object request, Object bookMall) {
					BookMall remoteCategoriesData = (BookMall)bookMall;
					// A response without data neither replaces the cache nor reaches the adapter,
					// so the cached list stays on screen.
					if (remoteCategoriesData != null && remoteCategoriesData.getDatas() != null) {
						BookDataMan.getBookDataMan().putCacheBookMall(remoteCategoriesData);
						adapter.addBooks(remoteCategoriesData.getDatas());
					}
					swipeRefresh.setRefreshing(false);
				}
			});
		} else {
			// Offline nothing is pulled, so the spinner stops here.
			swipeRefresh.setRefreshing(false);
		}
	}

}
