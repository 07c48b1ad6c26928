/*
 * Shows a daily article list whose first article is pulled out into a clickable header above the
 * grouped rest. On the first resume, and on each swipe refresh, loadData shows any cached list and
 * then asks TataDataMan for fresh articles. Each list goes through refreshPullData, which groups
 * items by type with label rows, fills the header and hands the rest to the adapter. Taps on the
 * header or a row open a book, read or baike detail screen. Taps on label rows only show a toast.
 */
package com.tormevex.ytata;

import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ytool.market.MarketHelper;
import com.tormevex.ytool.baike.BaikeDetailActivity;
import com.tormevex.ytool.book.BookDetailActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.read.ReadBrowserActivity;
import com.tormevex.ytool.util.ImageLoader;
import com.tormevex.ytool.util.ToastUtil;
import com.tormevex.ytool.view.BaseVisualizerView;
import com.tormevex.ytool.ytata.TataActicle;
import com.tormevex.ytool.ytata.TataDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class IndexFragment extends YTataFragment implements SwipeRefreshLayout.OnRefreshListener {

	View contentView;
	private View headerView;
	Timer refreshTimer;
	private View titleBar;
	private View rightButton;
	private ImageView mainImage;
	private Long cachedId;
	private String title;

	/**
	 * Inflated with attachToRoot false because ListView.addHeaderView attaches it. It also sets
	 * headerTitle and mainImage, which refreshHeaderView writes to, so onCreateView must run
	 * before any data arrives.
	 */
	private View createHeaderView(ViewGroup parent) {
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.index_head, parent, false);
		headerTitle = (TextView) headerView.findViewById(R.id.title);
		mainImage = (ImageView) headerView.findViewById(R.id.mainimage);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (headerArticle != null)
					openArticle(headerArticle);
			}
		});
		return headerView;
	}

	private void loadData() {
		// A non-empty cache is shown at once, and the network result then goes through
		// refreshPullData a second time. Failure keeps whatever the cache put on screen and only
		// changes the description text.
		List<TataActicle> taList = TataDataMan.getDataMan().loadDailyCache();
		if (taList != null && taList.size() > 0) {
			refreshPullData(taList);
		}

		TataDataMan.getDataMan().listDailyActicle(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object tag, String msg) {
				descText.setText("当前列表没有内容");
				swipeContainer.setRefreshing(false);
			}

			@Override
			public void onComplete(Object tag, Object obj) {
				List<TataActicle> taList = (List<TataActicle>) obj;
				refreshPullData(taList);
				emptyView.setVisibility(View.GONE);

				swipeContainer.setRefreshing(false);
			}
		});
	}

	public void clearData() {
		// Passes an empty list to the adapter and redraws it. How this clears the rows depends on
		// how IndexAdapter.addAll treats its argument.
		adapter.addAll(new ArrayList<TataActicle>());
		adapter.notifyDataSetChanged();
	}

	View emptyView;
	TataActicle headerArticle;
	TextView descText;
	SwipeRefreshLayout swipeContainer;
	IndexAdapter adapter;

	// Keeps the first article in place and groups the rest by type, inserting a label entry before each group.
	private void groupByType(List<TataActicle> taList) {
		List<TataActicle> newList = new ArrayList<TataActicle>();

		List<Long> ids = new ArrayList<Long>();
		String currentType = null;

		// Starts at 1 because index 0 is the header article and is put back unchanged at the end.
		// Example: [H, A(x), B(y), C(x)]. Pass one adds label x, A and C; B is skipped because y
		// differs from the current x. Pass two adds label y and B. The next pass places nothing,
		// so the loop ends with [H, label x, A, C, label y, B].
		for (int i = 1; i < taList.size(); i++) {
			TataActicle ta = taList.get(i);
			String type = ta.getType();
			ta.getTitle();

			if (ids.size() >= taList.size())
				break;
			// Ids act as the placed set, so an article whose id matches one already placed is
			// never added.
			if (ids.contains(ta.getId())) {
				// At the end of a pass that placed something, the scan restarts for the types left.
				if (i == taList.size() - 1 && currentType != null) {
					i = 0;
					currentType = null;
				}
				continue;
			}
			else {
				if (currentType == null) {
					// Label rows are marked by a null type and id 0, which onItemClick checks to
					// tell them apart from articles.
					TataActicle newTa = new TataActicle();
					newTa.setTitle(type);
					newTa.setType(null);
					newTa.setId(0L);
					newList.add(newTa);
					newList.add(ta);

					ids.add(ta.getId());
				} else {
					if (currentType.equalsIgnoreCase(type)) {
						newList.add(ta);
						ids.add(ta.getId());
					} else {
						// A different type leaves the item for a later pass and keeps the current
						// group's type for the next step.
						type = currentType;
					}
				}
				// Setting i to 0 makes the loop's i++ restart the scan at 1 with no current type.
				if (i == taList.size() - 1) {
					i = 0;
					currentType = null;
				} else {
					currentType = type;
				}
			}
		}

		TataActicle first = taList.get(0);
		taList.clear();
		taList.add(first);
		taList.addAll(newList);

	}

	public void refreshPullData(List<TataActicle> taList) {
		// Lists of two or fewer items change nothing, not even the empty view. The caller's list
		// is rearranged in place, and its first element is removed after it becomes the header.
		if (taList != null && taList.size() > 2) {
			groupByType(taList);

			emptyView.setVisibility(View.GONE);
			headerArticle = taList.get(0);
			refreshHeaderView(headerArticle);
			taList.remove(0);

			adapter.addAll(taList);
		}
	}

	public void refreshHeaderView(TataActicle headerData) {
		String image = headerData.getImgUrl();
		if (!TextUtils.isEmpty(image)) {
			ImageLoader.loadImage(mainImage, image, 20);
		}
		// Shows the title followed by the type name in angle brackets, e.g. "Moon" and "Poem" give
		// "Moon<Poem>".
		headerTitle.setText(headerData.getTitle() + "<" + headerData.getTypeName() + ">");
	}

	private TextView headerTitle;

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.index_list, container, false);

		emptyView = rootView.findViewById(R.id.noListViewBtn);
		descText = (TextView) rootView.findViewById(R.id.desc);

		listView = (ListView) rootView.findViewById(R.id.xListView);

		adapter = new IndexAdapter(getActivity(), new ArrayList());

		headerView = createHeaderView(listView);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		TextView titleText = (TextView) rootView.findViewById(R.id.titleText);
		if (title != null)
			titleText.setText(title);
		titleBar = rootView.findViewById(R.id.titleBar);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the header view at 0, so position 1 maps to adapter item 0.
				TataActicle ta = adapter.getItem(position - 1);
				if (ta != null) {
					if (ta.getType() == null && ta.getId() == 0)
						ToastUtil.show("category label");
					else
						openArticle(ta);
				}
			}
		});

		rightButton = rootView.findViewById(R.id.indexRightBtn);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		visualizerView = (BaseVisualizerView) rootView.findViewById(R.id.visualizerView);
		visualizerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_dark);

		return rootView;
	}

	BaseVisualizerView visualizerView;
	private Visualizer visualizer;

	private void openArticle(TataActicle ta) {
		if (ta != null) {
			// Listen articles open nothing. Otherwise book is checked before read, and read before
			// baike.
			if (!ta.isListen()) {
				if (ta.isBook()) {
					BookDetailActivity.openBookDetail(ta.getId(), this.getActivity());
				} else if (ta.isRead()) {
					ReadBrowserActivity.open(ta.getId(), this.getActivity());
				} else if (ta.isBaike()) {
					try {
						BaikeDetailActivity.open(ta.getId(), getActivity());
					} catch (Exception e) {

					}
				}
			}
		}
	}

	public void toSetting(View v) {
		ForwardHelper.toSettingActivity(getActivity());
	}

	public void toMarket(View v) {
		MarketHelper.openMarket(getActivity());
	}

	public void toFeedBack(View v) {

	}

	private boolean needsLoad = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume loads. Later reloads come from onRefresh when the user swipes.
		if (needsLoad) {
			needsLoad = false;
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	Handler handler = new Handler();

	@Override
	public void onRefresh() {
		loadData();
	}


}
