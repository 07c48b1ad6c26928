/*
 * Shows the book mall as a list under a header with a search entry, inside a swipe-to-refresh
 * layout. loadBooks runs on the first resume, on each pull-to-refresh and from toTop. It shows any
 * cached mall, then replaces the cache with a fresh pull when the network is up. While scrolling,
 * the height and top of each first-visible row are recorded by position. Their sum gives a scroll
 * distance that sets the title bar's alpha.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.ytool.book.BookMallAdapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMall;
import com.tormevex.ytool.book.data.BookMallCategory;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.NetworkUtil;

import java.util.ArrayList;

public class TestSp extends Activity implements SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	BookMallAdapter<BookMallCategory> adapter;
	private View queryView;

	private SystemBarTintManager statusBarTint;
	SwipeRefreshLayout refreshLayout;

	private ArrayList<BookMallCategory> books = new ArrayList<BookMallCategory>();
	RelativeLayout titleContainer;
	
	private View placeholderView;
	
	private boolean firstLoad = true;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Above KITKAT_WATCH the content is drawn under a transparent status bar; on KitKat the
		// status bar is made translucent and tinted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				statusBarTint = new SystemBarTintManager(this);
				statusBarTint.setTintColor(Color.parseColor("#5F0E12"));
				statusBarTint.setStatusBarTintEnabled(true);
			}
		}
		
		setContentView(R.layout.testsp);
		
		titleContainer = (RelativeLayout) findViewById(R.id.titleContainer);
		listView = (ListView) findViewById(R.id.topicList);
		
		setOverScrollMode();

		adapter = new BookMallAdapter<BookMallCategory>(this,books);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.bookindex_head, null);
		// The header is added before setAdapter, so it is list position 0 and each book row's
		// position is its adapter index plus one.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		queryView = headerView.findViewById(R.id.queryRL);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Stored for computeScrollDistance, which sums records up to this position.
				TestSp.this.firstVisibleItem = firstVisibleItem;
				
				View firstChild = view.getChildAt(0);
				
				if (firstChild != null) {
					// Records are keyed by list position and reused when a row scrolls back; a
					// position that was never first visible has no record.
					ItemRecod itemRecod = (ItemRecod) itemRecords.get(firstVisibleItem);
					if(itemRecod == null){
						itemRecod = new ItemRecod();
					}
					itemRecod.height = firstChild.getHeight();
					itemRecod.top = firstChild.getTop();
					
					itemRecords.append(firstVisibleItem, itemRecod);
				}
				
				int scrollDistance = computeScrollDistance();
				
				// fade the title bar in as the list scrolls down
				titleContainer.setAlpha((float) (scrollDistance * 0.005));
				titleContainer.setBackgroundColor(Color.parseColor("#5F0E12"));
				
			}
		});

		queryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForwardHelper.toSearchArticleActivity(TestSp.this);
			}

		});
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, 
				android.R.color.holo_red_light,
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_dark);
	}
	
	/**
	 * Maps list position to ItemRecod; raw type, so entries are cast back on read.
	 */
	SparseArray itemRecords = new SparseArray(0);
	int firstVisibleItem = 0;

	/**
	 * Adds the recorded heights of all rows above the first visible one, then subtracts that row's
	 * top. A top is zero or negative once the row is partly off screen, so subtracting adds the
	 * hidden part. Example: heights 300 and 120, first visible row top -40, gives 420 + 40 = 460.
	 * Positions with no record add 0.
	 */
	final int computeScrollDistance() {
		int scrollDistance = 0;
		for (int i = 0; i < firstVisibleItem; i++) {
			ItemRecod itemRecod = (ItemRecod) itemRecords.get(i);
			if (itemRecod != null) {
				scrollDistance += itemRecod.height;
			}
		}

		ItemRecod itemRecod = (ItemRecod) itemRecords.get(firstVisibleItem);
		if (itemRecod == null) {
			itemRecod = new ItemRecod();
		}
		scrollDistance = scrollDistance - itemRecod.top;
		return scrollDistance;
	}

	@SuppressLint("NewApi")
	public void setOverScrollMode() {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		
		// Keeps the automatic load to the first resume; later loads come from refresh or toTop.
		if(firstLoad){
			firstLoad=false;
			loadBooks();
		}
	}

	/**
	 * Both fields default to 0, so a fresh record adds nothing to the distance.
	 */
	class ItemRecod {

		int height = 0;
		int top = 0;
	}

	@Override
	public void onRefresh() {
		loadBooks();
	}
	
	
	/**
	 * Jumps to the header row and reloads; does nothing before listView exists.
	 */
	public void toTop(){
		if(listView!=null){
			listView.setSelection(0);
			
			loadBooks();
		}
	}
	
	/**
	 * The cached mall is shown first. Without a network it stops the refresh indicator and returns
	 * there; otherwise a fresh pull follows, and it is cached only when it carries data.
	 */
	private void loadBooks(){
		
		BookMall oldBookMall = BookDataMan.getBookDataMan().getCacheBookMall();
		if(oldBookMall!=null){
			adapter.addBooks(oldBookMall.getDatas());
		}
		
		if(!NetworkUtil.isNetworkAvailable(this)){
			refreshLayout.setRefreshing(false);
			return;
		}
		
		BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener(){

			@Override
			public void onComplete(Object responder, Object obj) {
				BookMall bookMall = (BookMall)obj;
				// A null mall or a mall with null data is neither cached nor handed to the
				// adapter, but the refresh indicator is still stopped.
				if(bookMall != null){
					if(bookMall.getDatas()!=null){
						BookDataMan.getBookDataMan().putCacheBookMall(bookMall);
						adapter.addBooks(bookMall.getDatas());
					}
				}
				
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onFail(Object responder, String error) {
				refreshLayout.setRefreshing(false);
			}
			
		});
	}

}
