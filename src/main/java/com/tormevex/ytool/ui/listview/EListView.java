package com.tormevex.ytool.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header row at position 0 and a "load more" footer: a scroll that stops at
 * the end of the list, or a tap on the footer, asks the listener for more while loading more is enabled.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private TextView footer;
    private boolean pullLoadEnable;
    private boolean loading;

    public EListView(Context context) {
        this(context, null);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new View(context), null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        footer.setVisibility(GONE);
        setOnScrollListener(this);
    }

    public void setXListViewListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** There is no pull-down header to refresh with; refreshing is the SwipeRefreshLayout's. */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void loadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("加载中...");
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
