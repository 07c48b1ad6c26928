/*
 * Shows a list of history articles, each a KeyWord, and opens a keyword's detail screen when a row
 * is tapped. On every resume it refills the articles list from the JSON saved under the
 * "history_articles" preference. On the first resume of an instance it also starts a remote pull,
 * whose result replaces the list and is saved back under that key for later local loads.
 * initAdapter must run in onCreate before any resume, because both load paths call
 * notifyDataSetChanged on the adapter.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytata.keyword.KeyWordDataMan;
import com.tormevex.ytata.keyword.KeyWordList;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryDayArticalActivity extends YToolActivity {

    HistoryDayArticalAdapter<KeyWord> adapter;

    private SystemBarTintManager tintManager;

    private ListView articleListView;

    /**
     * Limits the remote pull to the first onResume of this activity instance; later resumes only
     * reload the saved copy.
     */
    boolean firstLoad = true;

    List<KeyWord> articles = new ArrayList<KeyWord>();

    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lollipop and later colour the status bar directly. KitKat has no such call, so it makes
        // the bar translucent and paints a tint view behind it. Below KitKat the bar is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#5F0E12"));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tintManager = new SystemBarTintManager(this);
                tintManager.setTintColor(Color.parseColor("#5F0E12"));
                tintManager.setStatusBarTintEnabled(true);
            }
        }

        setContentView(R.layout.history_day_artical);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        articleListView = (ListView)findViewById(R.id.historyArticleList);
        articleListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null item opens the detail screen, and its phrase is what that screen
                // is opened with.
                KeyWord keyWord = adapter.getItem(position);
                if (keyWord != null) {
                    ForwardHelper.toKeyWordDetailActivity(HistoryDayArticalActivity.this, keyWord.getPhrase());
                }
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        // articles is handed to the adapter here; both load methods later refill articles and then
        // call notifyDataSetChanged on this adapter.
        adapter = new HistoryDayArticalAdapter<KeyWord>(HistoryDayArticalActivity.this, articles);
        articleListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            pullRemoteHistory();
            firstLoad = false;
        }
        loadLocalHistory();
    }

    private void loadLocalHistory() {
        // Clearing first keeps repeated resumes from appending the same saved items again.
        articles.clear();
        String historyArticle = KeyWordDataMan.getPref("history_articles", "");
        KeyWordList keyWordList = GsonHolder.getInstance().getGson().fromJson(historyArticle, KeyWordList.class);
        // A null parse result leaves the list cleared and skips the adapter refresh.
        if (keyWordList != null) {
            articles.addAll(keyWordList.getDatas());
            adapter.notifyDataSetChanged();
        }
    }

    private void pullRemoteHistory() {
        KeyWordDataMan.getKeyWordDataMan().pullHistoryArtical(new HttpModuleHandleListener() {
            // A failed pull changes nothing: the list keeps the locally loaded items and the saved
            // copy stays as it was.
            @Override
            public void onFail(Object tag, String msg) {

            }

            @Override
            public void onComplete(Object tag, Object value) {
                // The pulled list replaces what loadLocalHistory showed. It is then serialized
                // with the same Gson instance, so the saved JSON parses back into a KeyWordList on
                // later resumes.
                articles.clear();
                KeyWordList keyWordList = (KeyWordList)value;
                articles.addAll(keyWordList.getDatas());
                adapter.notifyDataSetChanged();

                String historyArticle = GsonHolder.getInstance().getGson().toJson(keyWordList);
                Log.d("sp", "historyArticle:" + historyArticle);
                KeyWordDataMan.savePref("history_articles", historyArticle);
            }
        });
    }
}
