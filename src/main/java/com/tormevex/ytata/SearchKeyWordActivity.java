/*
 * Search screen: typing in the field runs a keyword search on every edit and swaps the stored
 * history list for a list of matching results, and clearing the field swaps back. Results come
 * from KeyWordDataMan through a callback; a reply is shown only if the field still holds the same
 * text, and failed or empty searches are logged to StatGraph. The history is read from a JSON
 * string on every resume and shown newest first. Tapping a result saves it to history and opens
 * its detail screen.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.etool.speech.ToastUtils;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytata.keyword.KeyWordDataMan;
import com.tormevex.ytata.keyword.KeyWordList;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKeyWordActivity extends YToolActivity {
    /**
     * Handed to historyAdapter in initAdapters; it is only cleared and refilled in place, each
     * change followed by notifyDataSetChanged.
     */
    List<KeyWord> historyList = new ArrayList<KeyWord>();
    private List<KeyWord> relativeList = new ArrayList<KeyWord>();
    HistoryKeyWordAdapter<KeyWord> historyAdapter;
    HistoryKeyWordAdapter<KeyWord> relativeAdapter;
    EditText queryEdit;
    ListView historyListView, relativeListView;
    private Button clearHistoryButton;
    private TextWatcher queryWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                // Every non-empty edit starts a search with the untrimmed text, so replies can
                // arrive for text the user has since changed; search filters these.
                search(String.valueOf(s));
            } else {
                historyListView.setVisibility(View.VISIBLE);
                relativeListView.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }

        }
    };
    private SystemBarTintManager statusBarHelper;

    private View createHistoryHeader(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.history_search_header, parent, false);
    }

    private View createHistoryFooter(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.history_search_footer, parent, false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_key_word);

        // From Lollipop the window colours the status bar itself; on KitKat the bar is made
        // translucent and the tint manager paints a view behind it; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#5F0E12"));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarHelper = new SystemBarTintManager(this);
                statusBarHelper.setTintColor(Color.parseColor("#5F0E12"));// 设置一个颜色给系统栏
                statusBarHelper.setStatusBarTintEnabled(true);
            }
        }

        // Views come first because initAdapters uses the list views, and the header and footer are
        // added before setAdapter, which older Android versions require.
        initViews();
        initAdapters();
    }

    private void initViews() {
        queryEdit = (EditText) findViewById(R.id.queryEdit);
        queryEdit.addTextChangedListener(queryWatcher);

        historyListView = (ListView) findViewById(R.id.historySearchListView);
        historyListView.addHeaderView(createHistoryHeader(historyListView));
        historyListView.addFooterView(createHistoryFooter(historyListView));

        relativeListView = (ListView) findViewById(R.id.relativeSearchListView);

        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank field shows a toast instead of searching. The query sent is the
                // trimmed text.
                if (queryEdit.getText().toString().trim().length() != 0) {
                    search(queryEdit.getText().toString().trim());
                } else {
                    ToastUtils.show("请输入查询内容");
                }
            }
        });

        relativeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The result list has no header, so the position indexes relativeAdapter
                    // directly.
                    KeyWord keyWord = relativeAdapter.getItem(position);
                    KeyWordDataMan.getKeyWordDataMan().saveSearchHistory(keyWord);
                    ForwardHelper.toKeyWordDetailActivity(SearchKeyWordActivity.this, keyWord.getPhrase());
                } catch (Exception e) {

                }
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifted by one for the header, a tap on the header gives -1 and a tap on the
                // footer gives an index past the end; both throw and are ignored by the catch.
                try {
                    // position 0 is the header view
                    KeyWord keyWord = historyAdapter.getItem(position - 1);
                    ForwardHelper.toKeyWordDetailActivity(SearchKeyWordActivity.this, keyWord.getPhrase());
                } catch (Exception e) {

                }
            }
        });

        clearHistoryButton = (Button) findViewById(R.id.btn_clear_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the stored history and the on-screen copy are cleared, so the list empties
                // at once without waiting for the next resume.
                KeyWordDataMan.getKeyWordDataMan().clearSearchHistory();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });


    }

    private void initAdapters() {
        historyAdapter = new HistoryKeyWordAdapter<KeyWord>(this, historyList);
        historyListView.setAdapter(historyAdapter);

        relativeAdapter = new HistoryKeyWordAdapter<KeyWord>(this, relativeList);
        relativeListView.setAdapter(relativeAdapter);
    }


    private void showRelativeResults(KeyWordList keyWords) {
        // Old results are always removed; a reply with null or no data still switches to the
        // result list and shows it empty.
        relativeList.clear();

        if (keyWords.getDatas() != null && !keyWords.getDatas().isEmpty()) {
            relativeList.addAll(keyWords.getDatas());
        }

        historyListView.setVisibility(View.GONE);
        relativeListView.setVisibility(View.VISIBLE);

        relativeAdapter.notifyDataSetChanged();

    }

    private void search(final String query) {
        KeyWordDataMan.getKeyWordDataMan().pullSearchKeyWord(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
                // The tag "sp" is only for debug logs; the failed query is also recorded as a page
                // stat.
                Log.d("sp", error);

                StatGraph.doPageStat(SearchKeyWordActivity.this, "query_word_keyword_bad", query, new HashMap());

            }

            @Override
            public void onComplete(Object tag, Object result) {
                // The reply is assumed to be a KeyWordList; a null result fails on getDatas below.
                KeyWordList keyWords = (KeyWordList) result;

                // A reply for text that is no longer in the field is not shown.
                if (query.trim().equals(queryEdit.getText().toString().trim())) {
                    showRelativeResults(keyWords);
                }

                // The empty-result stat is recorded even when the reply was dropped above. If "ab"
                // is typed and then "abc", an empty reply for "ab" is not shown but is still
                // logged with query "ab".
                if (keyWords.getDatas() == null || keyWords.getDatas().size() < 1) {
                    StatGraph.doPageStat(SearchKeyWordActivity.this, "query_word_keyword_empty", query, new HashMap());
                }

            }
        }, query);
    }

    private void loadSearchHistory() {
        if (KeyWordDataMan.getKeyWordDataMan().getSearchHistory() != null) {
            historyList.clear();
            String history = KeyWordDataMan.getKeyWordDataMan().getSearchHistory();
            // The anonymous TypeToken subclass keeps the List<KeyWord> element type, which Gson
            // needs to build KeyWord objects instead of generic maps.
            List<KeyWord> list = GsonHolder.getInstance().getGson().fromJson(history, new TypeToken<List<KeyWord>>() {
            }.getType());
            if (list == null || list.isEmpty()) {
                return;
            }
            // newest entries first
            for (int i = list.size(); i > 0; i--) {
                // With three stored entries the loop runs i = 3, 2, 1 and adds indices 2, 1, 0,
                // reversing the stored order.
                historyList.add(list.get(i - 1));
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume so an entry saved when opening a result appears on returning
        // here.
        loadSearchHistory();
    }
}
