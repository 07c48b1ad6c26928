/*
 * Keeps search keyword histories in preferences as JSON arrays of strings, one key for book
 * searches and one for general searches. Each add reads the list, moves the keyword to the front,
 * trims the list and writes it back. The single instance is created lazily under the class lock.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.reflect.TypeToken;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword histories kept in preferences, newest first, each keyword once.
 */
public class HistoryDataMan extends SuperDataMan {
    private static HistoryDataMan historyDataMan;
    /**
     * Cap on the number of entries kept in each history.
     */
    private static final int MAX_SIZE = 20;

    private HistoryDataMan() {
    }

    public static synchronized HistoryDataMan getHistoryDataMan() {
        if (historyDataMan == null) {
            historyDataMan = new HistoryDataMan();
        }
        return historyDataMan;
    }

    public List<String> getHistoryBookQueryKeywords() {
        return getKeywords("history_book_query_keywords");
    }

    public void addHistoryBookQueryKeyword(String keyword) {
        addKeyword("history_book_query_keywords", keyword);
    }

    public void clearHistoryBookQueryKeyword() {
        // Stores an empty JSON array instead of removing the key, so the next read parses to an
        // empty list.
        savePref("history_book_query_keywords", "[]");
    }

    public void addHistoryQueryKeyword(String keyword) {
        addKeyword("history_query_keywords", keyword);
    }

    private List<String> getKeywords(String key) {
        // A missing key falls back to "[]", which parses to an empty list.
        List<String> words = GsonHolder.getInstance().getGson().fromJson(getPref(key, "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        // Gson gives null for stored "null" or empty text; an empty list is returned instead, so
        // callers can add to it.
        return words == null ? new ArrayList<String>() : words;
    }

    /**
     * Puts the keyword first; an older entry of the same keyword is dropped, and only the newest
     * MAX_SIZE are kept.
     */
    private void addKeyword(String key, String keyword) {
        List<String> words = getKeywords(key);
        // remove(Object) drops the first equal entry; adds never leave duplicates, so this is the
        // only copy.
        words.remove(keyword);
        words.add(0, keyword);
        // With 20 stored and a new keyword, the list grows to 21 and the last, oldest entry is
        // dropped. A keyword that was already stored keeps the count at 20, so nothing is trimmed.
        while (words.size() > MAX_SIZE) {
            words.remove(words.size() - 1);
        }
        savePref(key, GsonHolder.getInstance().getGson().toJson(words));
    }
}
