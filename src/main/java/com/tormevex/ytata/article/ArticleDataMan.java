/*
 * Fetches article search results, article details and today's recommendations through the
 * inherited handle call. Each request supplies a converter that parses the reply with Gson into
 * ArticleList, ArticleData or KeyWordList. It also keeps an article search history in a static
 * list mirrored as JSON under the key searchArticleHistory. getArticleDataMan loads that list
 * once, when it first builds the instance, and saveSearchHistory and clearSearchHistory rewrite
 * the stored JSON after every change. getSearchHistory reads the stored string, not the list.
 */
package com.tormevex.ytata.article;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tormevex.ytata.keyword.KeyWordList;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ArticleDataMan extends SuperDataMan {

    //当前类的实例
    private static ArticleDataMan articalDataMan = null;
    /**
     * Shared by all callers and replaced by the stored history the first time getArticleDataMan
     * builds the instance.
     */
    private static List<Article> searchHistoryList = new ArrayList<Article>();


    public static synchronized ArticleDataMan getArticleDataMan() {
        if (articalDataMan == null) {
            articalDataMan = new ArticleDataMan();
            // With nothing stored yet, the default "[]" parses to an empty list, so the list
            // starts usable.
            String history = getPref("searchArticleHistory", "[]");
            searchHistoryList = GsonHolder.getInstance().getGson().fromJson(history, new TypeToken<List<Article>>() {
            }.getType());
        }
        return articalDataMan;
    }

    public void pullSearchArticle(final HttpModuleHandleListener listener, String key) {
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        try {
            // The keyword is URL-encoded as UTF-8; if encoding threw, the request would go out
            // without the k parameter.
            parameters.add(new BasicNameValuePair("k", URLEncoder.encode(key, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        this.handle("http://server.example/api/api.s?h=YuWenQueryActicleKeywordHandler", parameters, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // Stays null when the reply cannot be parsed, because the exception is swallowed.
                ArticleList list = null;
                try {
                    Log.d("sp", "pullSearchArticle:" + json);
                    list = GsonHolder.getInstance().getGson().fromJson(json, ArticleList.class);
                } catch (Exception e) {
                }
                return list;
            }
        });
    }

    public void pullArticleDetail(final HttpModuleHandleListener listener, String articleName) {
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        try {
            // The article is looked up by its title rather than an id.
            parameters.add(new BasicNameValuePair("title", URLEncoder.encode(articleName, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        this.handle("http://server.example/api/api.s?h=YuwenDetailActicleHandler", parameters, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                ArticleData data = null;
                try {
                    Log.d("sp", "pullArticleDetail:" + json);
                    data = GsonHolder.getInstance().getGson().fromJson(json, ArticleData.class);
                } catch (Exception e) {
                }
                return data;
            }
        });
    }


    public void pullRecommendArtical(final HttpModuleHandleListener listener) {
        this.handle("http://server.example/api/api.s?h=YuWenQueryTodayHandler", "", listener, new IHttpJsonConvert() {
            @SuppressLint("NewApi")
            @Override
            public Object convert(String json) {
                KeyWordList list = null;
                try {
                    // Only a non-empty reply is cached under recommend_artical; a null reply
                    // throws inside the try and the converter returns null.
                    if (!json.isEmpty())
                        savePref("recommend_artical", json);
                    list = GsonHolder.getInstance().getGson().fromJson(json, KeyWordList.class);
                } catch (Exception e) {
                }
                return list;
            }
        });
    }

    public String getSpeakURL(String phonetic) {
        // The phonetic text is appended without encoding, and the other query values are fixed.
        return "http://dict.youdao.com/dictvoice?audio=" + phonetic + "&type=2&le=chn";
    }


    /**
     * Deduplicates by title. For example, with [A, B] stored, saving another article titled A
     * leaves the list unchanged but still rewrites the stored JSON; a new title is appended at the
     * end.
     */
    public void saveSearchHistory(Article article) {

        if (searchHistoryList != null) {
            boolean contains = false;
            for (Article saved : searchHistoryList) {
                if (saved.getTitle().equals(article.getTitle())) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                searchHistoryList.add(article);
            }
        } else {
            // Covers stored JSON that parsed to null, so the first saved article starts a fresh
            // list.
            searchHistoryList = new ArrayList<Article>();
            searchHistoryList.add(article);
        }

        String history = GsonHolder.getInstance().getGson().toJson(searchHistoryList);
        savePref("searchArticleHistory", history);
    }

    public String getSearchHistory() {
        // Returns the raw JSON string. After clearSearchHistory the stored value is "[]", which is
        // non-empty and comes back as "[]" rather than null.
        String searchArticleHistory = getPref("searchArticleHistory", "");
        Log.d("sp", "getSearchArticleHistory:" + searchArticleHistory);
        if (searchArticleHistory.length() == 0 || searchArticleHistory == null) {
            return null;
        } else {
            return searchArticleHistory;
        }


    }

    public void clearSearchHistory() {
        // Empties the list in place and then stores "[]", so memory and storage agree.
        searchHistoryList.clear();
        String history = GsonHolder.getInstance().getGson().toJson(searchHistoryList);
        savePref("searchArticleHistory", history);
    }
}
