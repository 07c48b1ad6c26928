/*
 * Lists the articles of one ReadCategory passed in the "menu" extra, reloading whenever the
 * activity resumes or the user pulls to refresh. The activity's items list is shared with
 * ReadListAdapter, so refreshPullData updates the rows by changing that list in place and
 * notifying the adapter. A load shows the category's cached articles first, then fetches fresh
 * ones and stores them back in the cache.
 */
package com.tormevex.ytool.read;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.ui.listview.EListView;

import java.util.ArrayList;
import java.util.List;

public class ReadListActivity extends YToolActivity implements
        SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener {

    TextView desc;
    private ListView mListView;
    ReadListAdapter mAdapter;
    View listViewBtn;
    SwipeRefreshLayout mSwipeLayout;
    ReadCategory menu;
    Handler handler = new Handler();
    /**
     * The same list instance backs mAdapter, so only its contents change; reassigning the field
     * would detach it from the adapter.
     */
    private List<ReadActicle> items = new ArrayList<ReadActicle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_list);
        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);
        mListView = (ListView) findViewById(R.id.xListView);

        mAdapter = new ReadListAdapter(this, items);
        // onLoad reads menu.getCode(), so the activity needs this extra, which
        // ReadForwardHelper.toReadListActivity sets. The title update below is skipped when the
        // extra is absent.
        menu = (ReadCategory) getIntent().getSerializableExtra("menu");
        mListView.setAdapter(mAdapter);

        TextView titleText = (TextView) findViewById(R.id.titleText);
        if (menu != null) {
            titleText.setText(menu.getCategory());
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header is added here, so the click position maps directly to the adapter
                // index.
                ReadActicle item = mAdapter.getItem(i);
                if (item != null) {
                    ReadBrowserActivity.open(item, ReadListActivity.this);
                }
            }
        });

        //下拉刷新
        mSwipeLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume reloads whenever the user returns to this screen, not only on first
        // creation.
        onLoad();
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        // The spinner is turned on here because this load may come from onResume rather than a
        // pull.
        mSwipeLayout.setRefreshing(true);

        desc.setText("正在加载...");
        List<ReadActicle> cas = ReadDataMan.getReadDataMan().loadCacheByMenu(menu.getCode());
        if (cas != null && cas.size() > 0) {
            refreshPullData(cas);
            desc.setText("正在加载...");
            listViewBtn.setVisibility(View.GONE);
        }
        ReadDataMan.getReadDataMan().listActicleByMenu(menu.getCode(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object target, String errorMessage) {
                desc.setText("当前列表没有内容");
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object target, Object result) {
                refreshPullData((List<ReadActicle>) result);
                // Only the network result is written to the cache; the cached list shown above is
                // not written back.
                ReadDataMan.getReadDataMan().saveCacheByMenu(menu.getCode(), (List<ReadActicle>) result);

                desc.setText("正在加载...");
                listViewBtn.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    public void refreshPullData(List<ReadActicle> readActicles){
        // Null leaves the rows unchanged, while an empty list clears them.
        if (readActicles == null)
            return;
        if (readActicles.size() > 0) {
            listViewBtn.setVisibility(View.GONE);
        }
        items.clear();
        items.addAll(readActicles);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
