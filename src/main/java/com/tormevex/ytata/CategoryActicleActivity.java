/*
 * Shows a pull-to-refresh list of articles for the category code passed in the launching Intent,
 * with the category name from the same Intent as the title. onCreate builds the views and adapter.
 * The first onResume and every swipe call loadData, which shows any cached list from TataDataMan
 * at once, then fetches from the network, saves the result to the cache and replaces the adapter's
 * contents. Tapping a row opens a book, read or baike screen depending on the article's type.
 */
package com.tormevex.ytata;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.market.MarketHelper;
import com.tormevex.ytool.baike.BaikeDetailActivity;
import com.tormevex.ytool.book.BookDetailActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.read.ReadBrowserActivity;
import com.tormevex.ytool.view.BaseVisualizerView;
import com.tormevex.ytool.ytata.TataActicle;
import com.tormevex.ytool.ytata.TataDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CategoryActicleActivity extends YToolActivity implements SwipeRefreshLayout.OnRefreshListener {

	@SuppressWarnings("deprecation")
	private ListView listView;

	private String category;

	private TextView titleText;

	/**
	 * Makes loadData run only on the first onResume; later resumes keep the current list, and new
	 * data comes only from a swipe.
	 */
	private boolean firstResume = true;

	String code;
	DailyIndexAdapter adapter;
	SwipeRefreshLayout swipeContainer;

	Handler handler = new Handler();
	View noListView;
	TextView desc;

	View rootView;
	Timer timer;
	BaseVisualizerView visualizer;

	/**
	 * Two-stage load: a cached list, when present, is shown at once, and the network result then
	 * replaces it. Both stages go through refreshPullData, so each obeys its size rule.
	 */
	private void loadData() {
		List<TataActicle> cached = TataDataMan.getDataMan().loadDailyCacheByCategory(code);
		if (cached != null && cached.size() > 0)
			refreshPullData(cached);

		TataDataMan.getDataMan().listDailyActicleByCategory(code, new HttpModuleHandleListener() {

			// A failure keeps whatever list is already shown, changes only the message text and
			// stops the spinner.
			@Override
			public void onFail(Object target, String msg) {
				desc.setText("当前列表没有内容");
				swipeContainer.setRefreshing(false);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object target, Object content) {
				List<TataActicle> acticles = (List<TataActicle>) content;
				// The list is cached before it is shown, even when refreshPullData will then
				// ignore it for being too short.
				TataDataMan.getDataMan().saveDailyCacheByCategory(code, acticles);
				refreshPullData(acticles);

				// Runs after refreshPullData, so a successful fetch always ends with noListView
				// hidden.
				noListView.setVisibility(View.GONE);
				swipeContainer.setRefreshing(false);
			}

		});

	}

	/**
	 * adapter.addAll replaces the contents, so passing an empty list empties the adapter.
	 */
	public void clearData() {
		adapter.addAll(new ArrayList<TataActicle>());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Lists with fewer than three items, and null, are ignored, so the adapter keeps its earlier
	 * rows and noListView keeps its state. For example, 2 items leave the screen unchanged, while
	 * 3 items hide noListView and replace the rows.
	 */
	public void refreshPullData(List<TataActicle> list) {
		if (list != null && list.size() > 2) {
			noListView.setVisibility(View.GONE);
			adapter.addAll(list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categoryacticle);

		noListView = findViewById(R.id.noListViewBtn);
		desc = (TextView) findViewById(R.id.desc);

		listView = (ListView) findViewById(R.id.xListView);
		adapter = new DailyIndexAdapter(this, new ArrayList<TataActicle>());
		titleText = (TextView) findViewById(R.id.titleText);
		listView.setAdapter(adapter);

		// Both extras come from ForwardHelper.toCategoryActicleActivity. code goes to TataDataMan
		// unchecked, even if it is null.
		category = this.getIntent().getStringExtra("category");
		code = this.getIntent().getStringExtra("code");

		if (category != null) {
			titleText.setText(category);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns null for a position outside the list, hence the check.
				TataActicle acticle = adapter.getItem(position);
				if (acticle != null) {
					openArticle(acticle);
				}
			}
		});

		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Registering this activity means a pull calls onRefresh, which reloads through the same
		// path as the first resume.
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);

	}

	/**
	 * Listen articles open nothing. For the rest, the first matching type wins in the order book,
	 * read, baike. Any exception from the baike screen is swallowed, so the user stays on the
	 * list.
	 */
	final void openArticle(TataActicle acticle) {
		if (acticle != null) {
			if (!acticle.isListen()) {
				if (acticle.isBook()) {
					BookDetailActivity.openBookDetail(acticle.getId(), CategoryActicleActivity.this);
				} else if (acticle.isRead()) {
					ReadBrowserActivity.open(acticle.getId(), CategoryActicleActivity.this);
				} else if (acticle.isBaike()) {
					try {
						BaikeDetailActivity.open(acticle.getId(), CategoryActicleActivity.this);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * The View parameter lets the layout name this method as an onClick handler.
	 */
	public void toSetting(View v) {
		ForwardHelper.toSettingActivity(this);
	}

	public void toMarket(View v) {
		MarketHelper.openMarket(this);
	}

	public void toFeedBack(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();

		if (firstResume) {
			firstResume = false;
			loadData();
		}

	}

	@Override
	public void onRefresh() {
		loadData();
	}

}
