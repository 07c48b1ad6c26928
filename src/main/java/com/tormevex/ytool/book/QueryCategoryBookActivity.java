/*
 * Shows the books of one category, passed in the intent as "type", under a banner titled by the
 * "showType" extra when present and by the category otherwise. onCreate fetches the first page
 * through loadQueryMore, which moves pageIndex from -1 to 0. Each later call asks for the next
 * page and appends it to a grid bound to QueryBookAdapter. Tapping an item opens an article page
 * or a novel page, depending on Book.isBook. loadData restarts from page 0 through the keyword
 * search instead and records the category in query history.
 */
package com.tormevex.ytool.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.ytata.ForwardHelper;
import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;
import com.tormevex.ytool.book.data.HistoryDataMan;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.ui.listview.EListView;
import com.tormevex.ytool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryCategoryBookActivity extends YToolActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener{

    private GridView gridView;
    private SystemBarTintManager statusBarTint;

    String category;

    String showType;

    private String queryKeyword;

    private int pageIndex = -1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_query_category_list);

        // Lollipop and up colour the status bar directly. KitKat gets a translucent status bar and
        // statusBarTint is given the same colour. Older versions keep the default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#5F0E12"));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new SystemBarTintManager(this);
                statusBarTint.setTintColor(Color.parseColor("#5F0E12"));
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }

        gridView = (GridView) findViewById(R.id.xListView);

        adapter = new QueryBookAdapter(this, new ArrayList<Book>());
        gridView.setAdapter(adapter);

        // Either extra may be missing; a null or blank category makes loadQueryMore request
        // nothing and leaves the grid empty.
        category = getIntent().getStringExtra("type");
        showType = getIntent().getStringExtra("showType");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position is used as the adapter index without a shift. Non-book items
                // open an article page keyed by the book's title.
                Book book = adapter.getItem(i);
                if (book != null) {
                    if (!book.isBook()) {
                        ForwardHelper.toArticleDetailActivity(QueryCategoryBookActivity.this, book.getTitle());
                    } else {
                        BookForwardHelper.toNovelDetailActivity(QueryCategoryBookActivity.this, book);
                    }
                }
            }
        });

        TextView bannerTitle = (TextView) findViewById(R.id.bannerTitle);
        // The banner takes showType first; when both extras are empty, it keeps the layout's own
        // text.
        if(!TextUtils.isEmpty(showType)){
            bannerTitle.setText(showType);
        }else{
            if(!TextUtils.isEmpty(category)) {
                bannerTitle.setText(category);
            }
        }

        // Requests the first page: pageIndex goes from -1 to 0 before the request is sent.
        loadQueryMore();
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    QueryBookAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();

    }

    public void loadQueryMore(){
        // Returns before pageIndex moves, so a blank category leaves the count unchanged.
        if(TextUtils.isEmpty(category) || TextUtils.isEmpty(category.trim())){
            return;
        }

        pageIndex = pageIndex + 1;
        BookDataMan.getBookDataMan().queryBooksByCategory(category, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {
                // Taken back, so the next load asks for the failed page again.
                pageIndex = pageIndex - 1;
            }

            @Override
            public void onComplete(Object tag, Object response) {
                List<Book> books = ((BooksList) response).getDatas();
                // A null or empty page appends nothing, but pageIndex stays advanced. After pages
                // 0 and 1, an empty page 2 leaves pageIndex at 2, so the next call asks for page
                // 3.
                if (books != null && books.size() != 0) {
                    adapter.appendBooks(books);
                }
            }
        });
    }

    public void loadData() {
        // Needs a category with at least two characters after trimming: " A " trims to length 1
        // and only shows a toast.
        if(category == null || category.trim().length() < 2){
            ToastUtil.show("请输入搜索关键值");
            return;
        }

        // Unlike loadQueryMore, this path calls queryBook with the category as the search word and
        // saves it through addHistoryQueryKeyword.
        adapter.clear();
        adapter.notifyDataSetChanged();


        adapter.keyword = category;
        gridView.setVisibility(View.VISIBLE);
        // Resets the page count, so a later loadQueryMore asks for page 1 of the category listing.
        pageIndex = 0;

        HistoryDataMan.getHistoryDataMan().addHistoryQueryKeyword(category);

        BookDataMan.getBookDataMan().queryBook(category, pageIndex, new HttpModuleHandleListener() {
            // A failure leaves the grid as it was cleared above.
            @Override
            public void onFail(Object tag, String reason) {
            }

            @Override
            public void onComplete(Object tag, Object response) {
                List<Book> books = ((BooksList) response).getDatas();

                // Cleared again on arrival, so the grid holds only this response's books.
                adapter.clear();

                if (books == null || books.size() == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.appendBooks(books);
                }
            }
        });
    }

    public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Back finishes the activity and still passes the key on to the superclass.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves strings from its own words list, and getItem gives null outside 0..size-1. getView
     * inflates a keyword row once for each new view and reuses its ViewHolder tag when a row is
     * recycled.
     */
    static class TipAdapter extends ArrayAdapter {
        private List<String> words;

        public TipAdapter(Context context, List<String> words) {
            super(context, 0);
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public String getItem(int i) {
            if(i >= 0 && i < getCount()){
                return words.get(i);
            }

            return null;
        }

        public View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(this.getContext()).inflate(R.layout.news_query_keyword_row, parent, false);
        }

        class ViewHolder{
            TextView titleView;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String item = getItem(position);

            if(convertView == null){
                convertView = createView(position, parent);
                ViewHolder holder = new ViewHolder();
                if(convertView != null){
                    holder.titleView = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                }
            }

            if(convertView != null){
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if(holder.titleView != null){
                    holder.titleView.setText(item);
                }
            }

            return convertView;
        }
    }
}
