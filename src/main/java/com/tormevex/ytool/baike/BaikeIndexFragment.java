/*
 * Lists the TataActicle entries of one category code. On its first onResume it shows the cached
 * list for that code if there is one, then fetches from the server. A swipe runs the same fetch
 * again. Each fetched list is cached under the code and shown. A tapped baike row opens
 * BaikeDetailActivity by id. The "index" argument chooses the row the list scrolls to, and a
 * fragment without arguments uses code "index" and row 0.
 */
package com.tormevex.ytool.baike;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ytata.DailyIndexAdapter;
import com.tormevex.ytata.R;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.ytata.TataActicle;
import com.tormevex.ytool.ytata.TataDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Baike list page: the entries of one category code (cached, then fetched; a swipe fetches
 * again), opening the baike article of a tapped row. The list starts at row index.
 */
public class BaikeIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private DailyIndexAdapter adapter;
	private ListView listView;
	private TextView desc;
	private SwipeRefreshLayout swipeContainer;
	/**
	 * The cache-then-fetch load runs only on the first resume of this instance, not each time the
	 * page returns.
	 */
	private boolean firstResume = true;

	public BaikeIndexFragment() {
	}

	/**
	 * Code and index go in the arguments Bundle, which the platform keeps when it recreates the
	 * fragment through the empty constructor.
	 */
	public BaikeIndexFragment(String code, int index) {
		Bundle args = new Bundle();
		args.putString("code", code);
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baike_index, container, false);
		desc = (TextView) view.findViewById(R.id.desc);
		listView = (ListView) view.findViewById(R.id.xListView);
		adapter = new DailyIndexAdapter(getActivity(), new ArrayList<TataActicle>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TataActicle acticle = adapter.getItem(position);
				// Rows that are not baike, and a null item, do nothing.
				if (acticle != null && acticle.isBaike()) {
					BaikeDetailActivity.open(acticle.getId(), getActivity());
				}
			}
		});
		swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			List<TataActicle> cached = TataDataMan.getDataMan().loadDailyCacheByCategory(getCode());
			if (cached != null) {
				show(cached);
			}
			// The fetch runs even after a cached list is shown, so fresh data follows the cached
			// data.
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		TataDataMan.getDataMan().listDailyActicleByCategory(getCode(), new HttpModuleHandleListener() {
			@Override
			public void onComplete(Object tag, Object result) {
				List<TataActicle> list = (List<TataActicle>) result;
				// The fetched list is cached under the same code before it is shown.
				TataDataMan.getDataMan().saveDailyCacheByCategory(getCode(), list);
				if (list != null) {
					show(list);
				}
				// The refresh spinner stops on success and on failure alike.
				swipeContainer.setRefreshing(false);
			}

			@Override
			public void onFail(Object tag, String msg) {
				// On failure only the description changes; rows already shown stay.
				desc.setText("当前列表没有内容");
				swipeContainer.setRefreshing(false);
			}
		});
	}

	private void show(List<TataActicle> list) {
		adapter.addAll(list);
		// With index 5 and 3 rows nothing is selected; with 10 rows the list scrolls to row 5.
		int index = getArguments() == null ? 0 : getArguments().getInt("index");
		if (index < list.size()) {
			listView.setSelection(index);
		}
	}

	private String getCode() {
		// Without arguments the category code is "index".
		return getArguments() == null ? "index" : getArguments().getString("code");
	}
}
