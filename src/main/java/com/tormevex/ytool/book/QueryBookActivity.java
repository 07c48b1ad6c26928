/*
 * Runs a book search screen: a keyword typed into searchInput or picked from the history grid goes
 * through loadData, which saves it to history, resets the result list and fetches page 0 from
 * BookDataMan. Later pages come from loadQueryMore when the list asks for more. pageIndex tracks
 * the last page requested and queryKeyword tracks the active search. Any text edit hides the
 * results, and an empty box brings back the history panel with the stored keywords reloaded. Each
 * response is cast to BooksList, and its getDatas list fills the shared QueryBookAdapter.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.stat.graph.StatGraph;
import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;
import com.tormevex.ytool.book.data.HistoryDataMan;
import com.tormevex.ytool.book.data.SystemDataMan;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.ui.listview.EListView;
import com.tormevex.ytool.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryBookActivity extends YToolActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.OnLoadMoreListener{

    EListView listView;
    EditText searchInput;
    InputMethodManager inputMethodManager;

    HistoryWordAdapter <String> historyAdapter;
    private View clearButton;
    View closeButton;
    String queryKeyword;

    private boolean initialLoad = true;
    /**
     * Handed to historyAdapter in onCreate and refilled in place by loadHistorywords, so notifying
     * the adapter is enough to redraw the grid.
     */
    private List<String> historyWords = new ArrayList<String>();
    View hotWordPanel;
    /**
     * Page last requested for queryKeyword: loadData sets it to 0, and each load-more step adds
     * one before it sends the request.
     */
    private int pageIndex = -1;
    private View historyLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_query_list);

        listView = (EListView) findViewById(R.id.xListView);
        searchInput = (EditText) findViewById(R.id.queryText);

        adapter = new QueryBookAdapter(this, new ArrayList<Book>());
        listView.setAdapter(adapter);

        // Both pull gestures start off. loadData turns pull-to-load on once a search runs, and
        // pull-to-refresh stays off, which matches the empty onRefresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is one ahead of the adapter index, so it is shifted down by
                // one: position 1 opens the first book. A null book opens nothing.
                Book book = adapter.getItem(i - 1);
                if(book != null){
                    BookForwardHelper.toBookDetailActivity(QueryBookActivity.this, book);
                }
            }
        });

        findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is taken once, on its down event. Returning false leaves the key to the
                // EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    loadData();
                }
                return false;
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        GridView historyList = (GridView) findViewById(R.id.historyList);
        historyAdapter = new HistoryWordAdapter(this, historyWords);
        historyList.setAdapter(historyAdapter);

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = historyAdapter.getItem(position);
                if(text != null){
                    // setText comes first because its watcher call hides the list; loadData then
                    // shows the list again with the new results.
                    searchInput.setText(text);
                    searchInput.setSelection(text.length());
                    hotWordPanel.setVisibility(View.GONE);
                    loadData();
                }
            }
        });


        // Looked up after the history click listener is set; that listener reads the field only
        // when a word is tapped.
        hotWordPanel = findViewById(R.id.hotwordpanel);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the current results, so they show again only after the next
                // loadData. A non-empty box shows the close button, and an empty box shows the
                // history panel instead.
                listView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(s)){
                    hotWordPanel.setVisibility(View.GONE);
                    // closeButton is assigned further down in onCreate; the watcher reads it only
                    // when the text changes.
                    closeButton.setVisibility(View.VISIBLE);
                }else{
                    closeButton.setVisibility(View.GONE);
                    hotWordPanel.setVisibility(View.VISIBLE);
                    loadHistorywords();

                    // The keyboard is hidden 100 ms later through a Handler on the current thread,
                    // not at once.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        }
                    }, 100);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton = findViewById(R.id.clearBtn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored book-search keywords and then reloads the list; with no words
                // left, loadHistorywords hides the clear button and the label.
                HistoryDataMan.getHistoryDataMan().clearHistoryBookQueryKeyword();
                loadHistorywords();
            }
        });

        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box goes through the text watcher, which shows the history panel,
                // reloads history and hides the keyboard.
                searchInput.setText("");
            }
        });

        historyLabel = findViewById(R.id.historyLabel);
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    QueryBookAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();

        loadHistorywords();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }, 100);

        // The shared flag on SystemDataMan is reset before the rows are redrawn, so one change
        // leads to one redraw.
        if(SystemDataMan.isReadChange){
            SystemDataMan.isReadChange = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills historyWords in place from HistoryDataMan and redraws the grid. With no words (size
     * below one) the clear button and history label are hidden; otherwise both are shown.
     */
    public void loadHistorywords(){
        historyWords.clear();
        historyWords.addAll(HistoryDataMan.getHistoryDataMan().getHistoryBookQueryKeywords());
        historyAdapter.notifyDataSetChanged();

        if(historyWords.size() < 1){
            clearButton.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
        }else{
            clearButton.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves keyword strings from its own words list rather than from ArrayAdapter's storage, so
     * getCount and getItem read that list directly. An index outside 0..size-1 gives null; for
     * example, getItem(3) on three words returns null.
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

        /**
         * Inflates a row only when no recycled view is given and keeps its title view in a
         * ViewHolder tag. A recycled row reuses that tag and only gets the new text.
         */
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

    /**
     * Fetches the next page for queryKeyword and appends it. A null, empty or whitespace-only
     * keyword ends the list's loading state at once and requests nothing.
     */
    public void loadQueryMore(){
        if(TextUtils.isEmpty(queryKeyword) || TextUtils.isEmpty(queryKeyword.trim())){
            listView.stopLoadMore();
            return;
        }

        // Advanced before the request, so the page number has already moved on when the response
        // arrives; a failed page is taken back, so the next load asks for it again.
        pageIndex = pageIndex + 1;
        // Captures the keyword at request time so the callbacks can tell whether a new search
        // started in the meantime.
        final String keyword = queryKeyword;
        BookDataMan.getBookDataMan().queryBook(queryKeyword, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {
                ToastUtil.show("搜索无结果");
                // Rolled back only for the same search, because loadData has already reset
                // pageIndex to 0 for a new keyword. For example, after loadData a load-more asks
                // for page 1; if it fails, pageIndex returns to 0 and the next load-more asks for
                // page 1 again.
                if (keyword.equals(queryKeyword)) {
                    pageIndex = pageIndex - 1;
                }
                // Each callback path ends with stopLoadMore, so the list leaves its loading state
                // whatever the outcome.
                listView.stopLoadMore();
            }

            @Override
            public void onComplete(Object tag, Object response) {
                List<Book> books = ((BooksList) response).getDatas();
                // A late page of an earlier keyword stays out of the new search's list.
                if (!keyword.equals(queryKeyword)) {
                    listView.stopLoadMore();
                    return;
                }
                // An empty page turns pull-to-load off, so the list stops asking for more pages of
                // this search.
                if (books == null || books.size() == 0) {
                    ToastUtil.show("搜索无结果");
                    listView.setPullLoadEnable(false);
                } else {
                    adapter.appendBooks(books);
                }

                listView.stopLoadMore();
            }
        });
    }

    public void loadData() {
        // queryKeyword is set before the check, so a blank entry still replaces it, and
        // loadQueryMore then requests nothing. Whitespace-only text, such as three spaces, trims
        // to length 0 and only shows a toast.
        queryKeyword = searchInput.getText().toString();
        if(TextUtils.isEmpty(queryKeyword) || queryKeyword.trim().length() < 1){
            ToastUtil.show("请输入搜索关键值");
            return;
        }

        // Old results are cleared and redrawn before the request, pull-to-load is turned back on
        // for the new search, and the keyboard is hidden.
        adapter.clear();
        adapter.notifyDataSetChanged();

        listView.setPullLoadEnable(true);

        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        adapter.keyword = queryKeyword;
        listView.setVisibility(View.VISIBLE);
        // Starts the page count over, so the next loadQueryMore asks for page 1.
        pageIndex = 0;

        // Saved before the response arrives, so a search that finds nothing is kept in history as
        // well.
        HistoryDataMan.getHistoryDataMan().addHistoryBookQueryKeyword(queryKeyword);

        BookDataMan.getBookDataMan().queryBook(queryKeyword, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {
                ToastUtil.show("搜索无结果");
                listView.setPullLoadEnable(false);
                StatGraph.doPageStat(QueryBookActivity.this, "query_book_keyword_bad", queryKeyword, new HashMap<String, String>());
            }

            @Override
            public void onComplete(Object tag, Object response) {
                List<Book> books = ((BooksList) response).getDatas();

                // Cleared again on arrival, so any rows appended since the request are dropped and
                // the list holds only page 0 of this search.
                adapter.clear();

                // An empty page shows the no-results toast, turns pull-to-load off and logs the
                // keyword as bad. A page with books is appended and logged as a good query.
                if (books == null || books.size() == 0) {
                    ToastUtil.show("搜索无结果");
                    listView.setPullLoadEnable(false);
                    adapter.notifyDataSetChanged();
                    StatGraph.doPageStat(QueryBookActivity.this, "query_book_keyword_bad", queryKeyword, new HashMap<String, String>());
                } else {
                    adapter.appendBooks(books);
                    StatGraph.doPageStat(QueryBookActivity.this, "query_book_keyword_ok", queryKeyword, new HashMap<String, String>());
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

}
