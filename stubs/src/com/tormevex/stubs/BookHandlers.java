package com.tormevex.stubs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the online books of bookserver.example/api (novel detail, chapter text,
 * book detail, book search, books of a category; the mall itself is HomeHandlers') from the
 * shared stubs/data/books.json and this area's further books in book_more.json, and the article
 * search and detail of server.example/api from stubs/data/articles.json and the books.
 */
public class BookHandlers {
    /** Books per page of the book search and of a category. */
    static final int SEARCH_PAGE = 3;
    static final int CATEGORY_PAGE = 10;

    static List<Map<String, Object>> books() {
        List<Map<String, Object>> books = StubServer.data("books.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        books.addAll(StubServer.<List<Map<String, Object>>>data("book_more.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType()));
        return books;
    }

    static List<Map<String, Object>> articles() {
        return StubServer.data("articles.json", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    static void register() {
        StubServer.on("QueryBookIndexHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> b : books()) {
                    list.add(simple(b));
                }
                return datas(list);
            }
        });
        // one book with its chapters (ids and names, no text)
        StubServer.on("QuerySimpleDetailBookHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> b = book(r.longParam("id", -1));
                if (b == null) {
                    return datas(null);
                }
                Map<String, Object> book = simple(b);
                List<Object> chapters = new ArrayList<Object>();
                for (Map<String, Object> c : chapters(b)) {
                    Map<String, Object> chapter = new LinkedHashMap<String, Object>();
                    chapter.put("chapter", c.get("chapter"));
                    chapter.put("name", c.get("name"));
                    chapter.put("size", String.valueOf(c.get("content")).length());
                    chapters.add(chapter);
                }
                book.put("chapters", chapters);
                return datas(book);
            }
        });
        // the novel's sections (consecutive chapters of the same "section", "正文" when none)
        StubServer.on("YuWenDetailNovelHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> b = book(r.longParam("id", -1));
                List<Object> novels = new ArrayList<Object>();
                if (b != null) {
                    List<Object> sections = new ArrayList<Object>();
                    List<Object> articles = null;
                    String last = null;
                    for (Map<String, Object> c : chapters(b)) {
                        String title = c.get("section") == null ? "正文" : (String) c.get("section");
                        if (!title.equals(last)) {
                            articles = new ArrayList<Object>();
                            Map<String, Object> section = new LinkedHashMap<String, Object>();
                            section.put("title", title);
                            section.put("datas", articles);
                            sections.add(section);
                            last = title;
                        }
                        Map<String, Object> article = new LinkedHashMap<String, Object>();
                        article.put("id", c.get("chapter"));
                        article.put("title", c.get("name"));
                        articles.add(article);
                    }
                    Map<String, Object> novel = new LinkedHashMap<String, Object>();
                    novel.put("subtitle", b.get("subtitle"));
                    novel.put("sections", sections);
                    novels.add(novel);
                }
                return datas(novels);
            }
        });
        // a chapter's text and translation ("" when it has none), by chapter id
        StubServer.on("QueryDetailNovelActicleHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                long id = r.longParam("id", -1);
                for (Map<String, Object> b : books()) {
                    for (Map<String, Object> c : chapters(b)) {
                        if (((Number) c.get("chapter")).longValue() == id) {
                            Map<String, Object> chapter = new LinkedHashMap<String, Object>();
                            chapter.put("content", c.get("content"));
                            chapter.put("translation", c.get("translation") == null ? "" : c.get("translation"));
                            Map<String, Object> reply = new LinkedHashMap<String, Object>();
                            reply.put("data", chapter);
                            return reply;
                        }
                    }
                }
                return StubServer.Reply.status(404, "no chapter " + id);
            }
        });
        // the books of category k, by page
        StubServer.on("YuWenQueryBookByCategoryHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String category = r.param("k", "");
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> b : books()) {
                    if (category.equals(b.get("category"))) {
                        found.add(b);
                    }
                }
                return page(found, r.intParam("page", 0), CATEGORY_PAGE);
            }
        });
        // the books whose title or author contains k, by page
        StubServer.on("YuWenQueryBookByKeywordHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String k = r.text("k") == null ? "" : r.text("k").trim();
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> b : books()) {
                    if (!k.isEmpty() && "book".equals(b.get("type"))
                            && (contains(b.get("title"), k) || contains(b.get("author"), k))) {
                        found.add(b);
                    }
                }
                return page(found, r.intParam("page", 0), SEARCH_PAGE);
            }
        });
        // articles whose title or text contains k, then books whose title does
        StubServer.on("YuWenQueryActicleKeywordHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                String k = r.text("k") == null ? "" : r.text("k").trim();
                List<Object> found = new ArrayList<Object>();
                if (!k.isEmpty()) {
                    for (Map<String, Object> a : articles()) {
                        if (contains(a.get("title"), k) || contains(a.get("content"), k)) {
                            Map<String, Object> article = new LinkedHashMap<String, Object>(a);
                            article.remove("content");
                            article.put("type", "article");
                            found.add(article);
                        }
                    }
                    for (Map<String, Object> b : books()) {
                        if ("book".equals(b.get("type")) && contains(b.get("title"), k)) {
                            found.add(simple(b));
                        }
                    }
                }
                return datas(found);
            }
        });
        // one article by its title; {} when there is none
        StubServer.on("YuwenDetailActicleHandler", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                for (Map<String, Object> a : articles()) {
                    if (a.get("title").equals(r.text("title"))) {
                        Map<String, Object> article = new LinkedHashMap<String, Object>(a);
                        article.put("type", "article");
                        reply.put("data", article);
                    }
                }
                return reply;
            }
        });
    }

    static Map<String, Object> book(long id) {
        for (Map<String, Object> b : books()) {
            if (((Number) b.get("id")).longValue() == id) {
                return b;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> chapters(Map<String, Object> book) {
        Object chapters = book.get("chapters");
        return chapters == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) chapters;
    }

    static boolean contains(Object text, String k) {
        return text != null && text.toString().contains(k);
    }

    /** A book as the lists give it: without its chapters. */
    static Map<String, Object> simple(Map<String, Object> b) {
        Map<String, Object> book = new LinkedHashMap<String, Object>(b);
        book.remove("chapters");
        return book;
    }

    /** Page n (from 0) of size books; past the end an empty list. */
    static Object page(List<Map<String, Object>> books, int page, int size) {
        List<Object> out = new ArrayList<Object>();
        for (int i = page * size; i >= 0 && i < books.size() && i < (page + 1) * size; i++) {
            out.add(simple(books.get(i)));
        }
        return datas(out);
    }

    static Map<String, Object> datas(Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("datas", value);
        return m;
    }
}
