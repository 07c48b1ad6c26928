package com.tormevex.stubs;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the home tabs, from stubs/data/phrases.json, app_update.json, book_categories.json
 * and books.json: the phrase of the day and the days before it, phrase search and detail, the
 * app-update record, feedback, and the book-mall index.
 */
public class HomeHandlers {

    static List<Map<String, Object>> phrases;

    /** The feedback messages sent (feed/feed_main_insert). */
    static final List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();

    static void register() {
        phrases = StubServer.data("phrases.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType());

        // the phrase of the day: one per calendar day, in the file's order
        StubServer.on("YuWenQueryTodayHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return datas(phraseOfDay(0));
            }
        });
        // the phrases of the days before today, newest first (at most 7)
        StubServer.on("YuWenQueryHistoryHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Object> list = new ArrayList<Object>();
                for (int day = 1; day <= Math.min(7, phrases.size() - 1); day++) {
                    list.add(phraseOfDay(day));
                }
                return datas(list.toArray());
            }
        });
        // phrases whose text or spelling contains k
        StubServer.on("YuWenQueryKeywordHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String k = r.text("k");
                List<Object> list = new ArrayList<Object>();
                if (k != null && k.trim().length() > 0) {
                    k = k.trim();
                    for (Map<String, Object> p : phrases) {
                        if (String.valueOf(p.get("phrase")).contains(k) || String.valueOf(p.get("spell")).contains(k)) {
                            list.add(p);
                        }
                    }
                }
                return datas(list.toArray());
            }
        });
        // one phrase by its text; an empty reply when there is none
        StubServer.on("YuwenDetailPhraseHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String phrase = r.text("phrase");
                for (Map<String, Object> p : phrases) {
                    if (p.get("phrase").equals(phrase)) {
                        Map<String, Object> reply = new LinkedHashMap<String, Object>();
                        reply.put("data", p);
                        return reply;
                    }
                }
                return "";
            }
        });
        // the newest release
        StubServer.on("ListenAppUpdateHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Map<String, Object>> releases = StubServer.data("app_update.json",
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                Map<String, Object> newest = releases.get(0);
                for (Map<String, Object> release : releases) {
                    if (((Number) release.get("verCode")).intValue() > ((Number) newest.get("verCode")).intValue()) {
                        newest = release;
                    }
                }
                return newest;
            }
        });
        // feedback: kept in memory while the server runs; the reply is the stored message
        StubServer.on("feed/feed_main_insert", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String content = r.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return StubServer.Reply.status(400, "no content");
                }
                Map<String, Object> feed = new LinkedHashMap<String, Object>();
                feed.put("content", content);
                feeds.add(feed);
                return feed;
            }
        });
        // the book mall: each category with its books (without their chapters)
        StubServer.on("YuWenIndexHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Map<String, Object>> categories = StubServer.data("book_categories.json",
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                List<Map<String, Object>> books = StubServer.data("books.json",
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                List<Object> mall = new ArrayList<Object>();
                for (Map<String, Object> category : categories) {
                    List<Object> rows = new ArrayList<Object>();
                    for (Map<String, Object> book : books) {
                        if (category.get("type").equals(book.get("category"))) {
                            Map<String, Object> row = new LinkedHashMap<String, Object>(book);
                            row.remove("chapters");
                            rows.add(row);
                        }
                    }
                    Map<String, Object> entry = new LinkedHashMap<String, Object>(category);
                    entry.put("datas", rows);
                    mall.add(entry);
                }
                return datas(mall.toArray());
            }
        });
    }

    static Map<String, Object> phraseOfDay(int daysAgo) {
        long day = LocalDate.now().toEpochDay() - daysAgo;
        return phrases.get((int) Math.floorMod(day, (long) phrases.size()));
    }

    static Map<String, Object> datas(Object... items) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        List<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(item);
        }
        reply.put("datas", list);
        return reply;
    }
}
