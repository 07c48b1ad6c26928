package com.tormevex.stubs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the tbook screens (dushu API on api.example/dushuapi), from stubs/data/books.json,
 * book_categories.json (the categories) and dushu_top.json (the top books of each type).
 * Books are sent without their chapters, with chapterNum instead.
 */
public class TbookHandlers {
    static final int PAGE_SIZE = 10;

    static void register() {
        // {"datas": {category title: [book, ...], ...}}
        StubServer.on("DuShuQueryBookIndexHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> sections = new LinkedHashMap<String, Object>();
                for (Map<String, Object> category : categories()) {
                    sections.put((String) category.get("title"), books((String) category.get("type")));
                }
                return datas(sections);
            }
        });
        // form k: the books whose title or author holds k, page by page
        StubServer.on("DuShuQueryBookByKeywordHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String k = r.text("k");
                List<Object> found = new ArrayList<Object>();
                if (k != null && k.length() > 0) {
                    for (Map<String, Object> book : books(null)) {
                        if (String.valueOf(book.get("title")).contains(k) || String.valueOf(book.get("author")).contains(k)) {
                            found.add(book);
                        }
                    }
                }
                int page = Math.max(1, r.intParam("page", 1));
                int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
                return datas(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
            }
        });
        // form k: a type of dushu_top.json; its books in rank order
        StubServer.on("DuShuQueryBookByTypeHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, List<Number>> top = StubServer.data("dushu_top.json",
                        new TypeToken<Map<String, List<Number>>>() {
                        }.getType());
                List<Object> ranked = new ArrayList<Object>();
                List<Number> ids = top.get(r.text("k"));
                if (ids != null) {
                    for (Number id : ids) {
                        for (Map<String, Object> book : books(null)) {
                            if (((Number) book.get("id")).longValue() == id.longValue()) ranked.add(book);
                        }
                    }
                }
                return datas(ranked);
            }
        });
        // the categories: {"datas": [{"name", "code"}, ...]}
        StubServer.on("DhuShuQueryBookHotWordHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> category : categories()) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("name", category.get("title"));
                    item.put("code", category.get("type"));
                    items.add(item);
                }
                return datas(items);
            }
        });
        // code: a category; its books
        StubServer.on("DuShuQueryBookIndexByCategoryHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                return datas(books(r.param("code", "")));
            }
        });
    }

    static List<Map<String, Object>> categories() {
        return StubServer.data("book_categories.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /** The books of a category (all for null), without their chapters. */
    static List<Map<String, Object>> books(String category) {
        List<Map<String, Object>> all = StubServer.data("books.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> book : all) {
            if (category == null || category.equals(book.get("category"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(book);
                List<?> chapters = (List<?>) row.remove("chapters");
                row.put("chapterNum", chapters == null ? 0 : chapters.size());
                rows.add(row);
            }
        }
        return rows;
    }

    static Map<String, Object> datas(Object value) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("datas", value);
        return reply;
    }
}
