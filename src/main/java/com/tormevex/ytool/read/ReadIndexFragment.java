/*
 * Shows the daily article list as a pager page: the first article fills a header view above the
 * list, and the rest go to a ReadIndexAdapter. The first load waits until the page is visible and
 * its view exists; later loads come from pull-to-refresh. Each load shows cached articles first,
 * then requests fresh ones and replaces the rows when they arrive. Taps on the header or a row
 * open that article in ReadBrowserActivity.
 */
package com.tormevex.ytool.read;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ReadIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView desc;
    private ListView mListView;
    ReadIndexAdapter mAdapter;
    View listViewBtn;
    SwipeRefreshLayout mSwipeLayout;
    private Long menuId;
    Handler handler = new Handler();
    private View headerView;
    private ImageView headerImage;
    private TextView firstTextView;
    private View headerBar;
    private View indexRightBtn;
    private String menuName;
    /**
     * Cleared once the first load starts, so later visibility changes do not reload.
     */
    private boolean firstFlag = true;

    /**
     * The header's click opens headActicle, which stays null until the first data arrives, so
     * earlier taps do nothing.
     */
    private View getHeaderView(ViewGroup listView){
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.read_index_head, listView, false);
        firstTextView = (TextView)headerView.findViewById(R.id.title);
        headerImage = (ImageView) headerView.findViewById(R.id.mainimage);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headActicle != null) {
                    ReadBrowserActivity.open(headActicle, getActivity());
                }
            }
        });
        return headerView;
    }

    /**
     * Cached articles, if any, are shown at once, and the network result then replaces them. Both
     * failure and success stop the refresh spinner, and failure also shows an empty-list message.
     */
    private void onLoad() {
        List<ReadActicle> cas = ReadDataMan.getReadDataMan().loadDailyCache();
        if (cas != null && cas.size() > 0) {
            refreshPullData(cas);
        }
        ReadDataMan.getReadDataMan().listDailyActicle(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object target, String errorMessage) {
                desc.setText("当前列表没有内容");
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object target, Object result) {
                List<ReadActicle> cas = (List<ReadActicle>) result;
                // refreshPullData removes the first element from this list, so the list is changed
                // after this call.
                refreshPullData(cas);
                listViewBtn.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The article shown in the header, taken from the first element of the latest data.
     */
    ReadActicle headActicle ;
    Timer timer;
    public void clearData(){
        // The rows are the adapter's own list, which addAll empties; ArrayAdapter.clear misses it.
        mAdapter.addAll(new ArrayList<ReadActicle>());
        mAdapter.notifyDataSetChanged();
    }

    public void refreshPullData(List<ReadActicle> cas){
        // Null or empty data keeps the current header and rows, so an empty fetch leaves the
        // cached content visible.
        if (cas == null || cas.size() < 1)
            return;

        listViewBtn.setVisibility(View.GONE);
        refreshHeaderView(cas.get(0));
        headActicle = cas.get(0);
        // The caller's list loses its first element here, so the adapter receives only the rest;
        // e.g. 10 articles give 1 header and 9 rows.
        cas.remove(0);

        mAdapter.addAll(cas);
    }

    public void refreshHeaderView(ReadActicle ca){
        String url = ca.getImgUrl();
        // An empty URL leaves whatever image the header showed before.
        if (!TextUtils.isEmpty(url))
            ImageLoader.display(headerImage, url, 20);
        // Shows the title followed by the channel label in angle brackets, e.g. Title<Label>.
        firstTextView.setText(ca.getTitle() + "<" + ca.getChannelLabel() + ">");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.read_index, container, false);
        listViewBtn = view.findViewById(R.id.noListViewBtn);
        desc = (TextView) view.findViewById(R.id.desc);
        mListView = (ListView) view.findViewById(R.id.xListView);
        mAdapter = new ReadIndexAdapter(getActivity(), new ArrayList<ReadActicle>());
        headerView = getHeaderView(mListView);
        // Added before setAdapter, which ListView on older platform versions requires for header
        // views.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        if (menuName != null) {
            TextView titleText = (TextView) view.findViewById(R.id.titleText);
            titleText.setText(menuName);
        }
        headerBar = view.findViewById(com.tormevex.base.R.id.titleBar);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //列表头占据第0项
                ReadActicle article = mAdapter.getItem(i - 1);
                if (article != null) {
                    ReadBrowserActivity.open(article, getActivity());
                }
            }
        });

        indexRightBtn = view.findViewById(R.id.indexRightBtn);
        indexRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadBrowserActivity.openLast(getActivity());
            }
        });

        View titleBar = view.findViewById(com.tormevex.base.R.id.titleBar);
        if (!ReadConfig.isIndexHeadExist){
            titleBar.setVisibility(View.GONE);
        }

        mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        // A page the pager made visible before its view existed loads now.
        if (getUserVisibleHint() && firstFlag) {
            firstFlag = false;
            onLoad();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("indexfragment");
    }

    /**
     * Loading waits until the page first becomes visible, and firstFlag keeps it to once. onLoad
     * uses views from onCreateView, so before the view exists onCreateView loads instead. Later
     * reloads come only from pull-to-refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            if (firstFlag) {
                firstFlag = false;
                onLoad();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("indexfragment");
    }

    @Override
    public void onRefresh() {
        // A refresh runs the full load again, including the cached-data step.
        onLoad();
    }
}
