/*
 * Stores and fetches a reader's book data: book details, chapter texts, book indexes, mall content
 * and search results, all requested from the same API address through the inherited handle method.
 * Small per-book records (bookmarks, reading position, language choice, the read list) are kept as
 * JSON under preference keys built from the book id. Whole books and chapter texts go to text
 * files under BOOK_PATH. Each request pairs a URL with an IHttpJsonConvert that turns the reply
 * text into a model object, or into null when the text can't be parsed. The private constructor
 * leaves getBookDataMan as the only way to get the instance.
 */
package com.tormevex.ytool.book.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;
import com.tormevex.ytool.util.MapBeanConverter;
import com.tormevex.ytool.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BookDataMan extends SuperDataMan {
    /**
     * The single shared instance, created lazily by getBookDataMan.
     */
    private static BookDataMan bookDataMan;
    /**
     * One background thread for markBookPosition, so position updates run one at a time and in the
     * order they were made.
     */
    private static final ExecutorService positionWriter = Executors.newSingleThreadExecutor();
    public static final String BOOK_PATH = "/sdcard/readerdata/yuwen/book";
    /**
     * In-memory list of read book ids; getReadedBook replaces it and addReadedBook adds to it, and
     * isReadedBook reads only this list.
     */
    private List<String> readedBooks = new ArrayList<String>();
    public static boolean editable = false;

    private BookDataMan() {
    }

    /**
     * Deletes only the files directly inside the book directory; the directory itself stays.
     */
    public void deleteCache() {
        File dir = new File(BOOK_PATH);
        if (dir.exists() && dir.isDirectory()) {
            File[] fs = dir.listFiles();
            for (File f : fs) {
                f.delete();
            }
        }
    }

    public BookInfo getlocalBookInfo(String bookId) {
        // With no record stored, "{}" parses to an empty BookInfo, so the result is not null. It
        // reads the same key as getBookInfo.
        String strInfo = BookDataMan.getPref("config_book_bookinfo_" + bookId, "{}");
        return GsonHolder.getInstance().getGson().fromJson(strInfo, BookInfo.class);
    }

    public List<BookMark> getBookMarks(String bookId) {
        // Bookmarks for a book are kept as one JSON array under this key; an empty string means
        // none are stored, and the result is then an empty list.
        String str = BookDataMan.getPref("bookmarks_ids_" + bookId, "");
        List<BookMark> bookMarks = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            // Gson parses the array into a raw List of maps. It is wrapped under "datas" because
            // that is the key MapBeanConverter.convertList is given here to find the list.
            List marks = GsonHolder.getInstance().getGson().fromJson(str, List.class);
            Map mapp = new HashMap();
            mapp.put("datas", marks);
            bookMarks = MapBeanConverter.convertList(BookMark.class, mapp);
        }
        return bookMarks;
    }

    /**
     * A position is the pair of chapter index and page; offset and label are not compared. For
     * example, a mark at index 3, page 2 matches a query for (3, 2) whatever its offset.
     */
    public boolean containBookMarks(String bookId, int index, int page) {
        List<BookMark> marks = getBookMarks(bookId);
        for (BookMark b : marks) {
            if (index == b.getIndex() && page == b.getPage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored bookmark at this chapter index and page, or null.
     */
    public BookMark findBookMarks(String bookId, int index, int page) {
        for (BookMark b : getBookMarks(bookId)) {
            if (index == b.getIndex() && page == b.getPage()) {
                return b;
            }
        }
        return null;
    }

    /**
     * Stores the given bookmark; as with the other form, a second one at the same position is
     * ignored.
     */
    public void addBookMarks(String bookId, BookMark mark) {
        // The containment check loads the stored list once, and the add loads it again.
        if (!containBookMarks(bookId, mark.getIndex(), mark.getPage())) {
            List<BookMark> marks = getBookMarks(bookId);
            marks.add(mark);
            saveBookMarks(bookId, marks);
        }
    }

    /**
     * Drops every mark at this index and page, not only the first. The list is saved even when
     * nothing matched.
     */
    public void removeBookMarks(String bookId, int index, int page) {
        List<BookMark> marks = getBookMarks(bookId);

        Iterator<BookMark> it = marks.iterator();
        while (it.hasNext()) {
            BookMark b = it.next();
            if (index == b.getIndex() && page == b.getPage()) {
                it.remove();
            }
        }
        saveBookMarks(bookId, marks);
    }

    public void addBookMarks(String bookId, String label, int index, int page, double offset) {
        // Same index-and-page rule as the other form: if a mark already sits at (index, page), the
        // new label and offset are discarded and the old mark is kept.
        if (!containBookMarks(bookId, index, page)) {
            List<BookMark> marks = getBookMarks(bookId);
            BookMark b = new BookMark();
            b.setIndex(index);
            b.setPage(page);
            b.setLabel(label);
            b.setOffset(offset);
            marks.add(b);
            saveBookMarks(bookId, marks);
        }
    }

    /**
     * Overwrites the whole stored list with the given one, so callers must pass the full list and
     * not only the changes.
     */
    private void saveBookMarks(String bookId, List<BookMark> bookMarks) {
        String json = GsonHolder.getInstance().getGson().toJson(bookMarks);
        BookDataMan.savePref("bookmarks_ids_" + bookId, json);
    }

    /**
     * Answers from the in-memory list only, so it reflects stored data once getReadedBook has
     * loaded it.
     */
    public boolean isReadedBook(String bookId) {
        return readedBooks.contains(bookId);
    }

    public List<String> getReadedBook() {
        String cacheStr = BookDataMan.getPref("config_book_readed_bookinfo", "[]");
        // The stored array parses to a List, which becomes the new readedBooks; the same list
        // object is returned, so changes to it change the field.
        readedBooks = (List<String>) GsonHolder.getInstance().getGson().fromJson(cacheStr, List.class);
        return readedBooks;
    }

    public void putCacheLastIndexBook(BooksList books) {
        BookDataMan.savePref("config_book_index", GsonHolder.getInstance().getGson().toJson(books));
    }

    /**
     * The language choice is stored per book as an int; getLanguageType gives 0 for a book with no
     * stored choice.
     */
    public void saveLanguageType(Long bookId, int index) {
        BookDataMan.savePref("config_book_languagetype_" + bookId, index);
    }

    public int getLanguageType(Long bookId) {
        return BookDataMan.getPref("config_book_languagetype_" + bookId, 0);
    }

    public BooksList getCacheLastIndexBook() {
        // As with getBookInfo, an absent cache parses from "{}" to an empty BooksList rather than
        // null.
        String json = BookDataMan.getPref("config_book_index", "{}");
        return GsonHolder.getInstance().getGson().fromJson(json, BooksList.class);
    }

    public BookInfo getBookInfo(String bookId) {
        String strInfo = BookDataMan.getPref("config_book_bookinfo_" + bookId, "{}");
        return GsonHolder.getInstance().getGson().fromJson(strInfo, BookInfo.class);
    }

    public void markBookPosition(final String bookId, final int index, final double offset, final int page) {
        // The write runs on the one writer thread, in the order of the calls, so a getBookInfo
        // call made right after this method returns may still see the previous position.
        positionWriter.execute(new Runnable() {
            @Override
            public void run() {
                // Read, change and save all happen on the writer thread, so two position updates
                // for the same book can't interleave; the later call's values are the ones left.
                BookInfo bookInfo = getBookInfo(bookId);
                // Only lastPos, offset and page are changed; the rest of the stored BookInfo is
                // written back as it was read.
                bookInfo.setLastPos(index);
                bookInfo.setOffset(offset);
                bookInfo.setPage(page);
                String json = GsonHolder.getInstance().getGson().toJson(bookInfo);
                BookDataMan.savePref("config_book_bookinfo_" + bookId, json);
            }
        });
    }

    public void addReadedBook(String bookId, Book book) {
        String cacheStr = BookDataMan.getPref("config_book_readed_bookinfo", "[]");
        // getReadedBook reloads readedBooks from storage and returns that same list, so
        // lastReadedBook and readedBooks are one object and the id added below is part of what
        // gets saved.
        List<String> lastReadedBook = getReadedBook();
        if (!readedBooks.contains(bookId)) {
            readedBooks.add(bookId);
            BookDataMan.savePref("config_book_readed_bookinfo", GsonHolder.getInstance().getGson().toJson(lastReadedBook));

            // getBookInfo never gives null (an absent record parses from "{}"), so the stored
            // text tells whether there is one.
            if (TextUtils.isEmpty(BookDataMan.getPref("config_book_bookinfo_" + bookId, ""))) {
                // A new record is built from the Book only when none is stored, so a saved reading
                // position is never replaced here.
                BookInfo bookInfo = new BookInfo(book);
                String bookStr = GsonHolder.getInstance().getGson().toJson(bookInfo);
                BookDataMan.savePref("config_book_bookinfo_" + bookId, bookStr);
            }
        }
    }

    public void pullBookByBookId(Long bookId, HttpModuleHandleListener listener) {
        // The handler name goes in the h query parameter and the book id in id; the empty Book is
        // sent as the request parameters.
        String h = "QuerySimpleDetailBookHandler";
        Book params = new Book();
        handle("http://bookserver.example/api/api.s" + "?h=" + h + "&id=" + bookId, params,
                listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        Object rel = null;
                        try {
                            // Any parse failure gives null instead of an exception.
                            rel = GsonHolder.getInstance().getGson().fromJson(json, BookData.class);
                        } catch (Exception e) {
                        }
                        return rel;
                    }
                }
        );
    }

    public void pullNovelById(final Long id, HttpModuleHandleListener listener) {
        String h = "YuWenDetailNovelHandler";
        Object params = new Object();

        handle("http://bookserver.example/api/api.s" + "?h=" + h + "&id=" + id, params,
                listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        Object rel = null;
                        try {
                            // If the reply is not valid JSON, fromJson throws before the save, so
                            // only text that parsed is cached under "detailnovel_" plus the id. An
                            // empty reply is not saved either.
                            rel = GsonHolder.getInstance().getGson().fromJson(json, NovelsList.class);
                            if (!TextUtils.isEmpty(json)) {
                                BookDataMan.savePref("detailnovel_" + String.valueOf(id), json);
                            }

                        } catch (Exception e) {
                            rel = null;
                        }
                        return rel;
                    }
                }
        );
    }

    public void pullBookChapterByUrl(final Long chapterId, HttpModuleHandleListener listener) {
        String h = "QueryDetailNovelActicleHandler";
        Book params = new Book();
        handle("http://bookserver.example/api/api.s" + "?h=" + h + "&id=" + chapterId, params, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        BookChapterData rel = null;
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(json);
                            // A reply without a "data" object throws here, and convert then gives
                            // null.
                            JSONObject data = jObj.getJSONObject("data");
                            // A field the reply leaves out is null, so either text may be missing.
                            String content = data.optString("content", null);
                            String translate = data.optString("translation", null);
                            // Size counts the main text if it is present, otherwise the
                            // translation. For example, with no content and a 120-character
                            // translation, size is 120.
                            int size = 0;
                            if (content != null) {
                                size = content.length();
                            } else if (translate != null) {
                                size = translate.length();
                            }
                            BookChapter article = new BookChapter();
                            article.setContent(content);
                            article.setChContent(translate);
                            // The main text is also stored as the English content, and the
                            // translation as the Chinese content.
                            article.setEnContent(content);
                            article.setChapter(chapterId);
                            article.setSize(size);
                            rel = new BookChapterData();
                            rel.setDatas(article);
                        } catch (Exception e) {
                            rel = null;
                        }
                        return rel;
                    }
                });
    }

    /**
     * The book, or null when it could not be fetched.
     */
    public void pullBookByBookId(Long bookId, final SuccessListener<Book> listener) {
        // Failure and a null or unparsable reply both reach the listener as success(null), so the
        // caller checks only for null.
        pullBookByBookId(bookId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object params, String msg) {
                listener.success(null);
            }

            @Override
            public void onComplete(Object params, Object data) {
                BookData b = (BookData) data;
                listener.success(b == null ? null : b.getDatas());
            }
        });
    }

    /**
     * The chapter's text, or null when it could not be fetched.
     */
    public void pullBookChapterByUrl(Long chapterId, final SuccessListener<String> listener) {
        pullBookChapterByUrl(chapterId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object params, String msg) {
                listener.success(null);
            }

            @Override
            public void onComplete(Object params, Object data) {
                BookChapterData c = (BookChapterData) data;
                // Only the main content is passed on; a chapter whose reply carried just a
                // translation gives null here.
                listener.success(c == null || c.getDatas() == null ? null : c.getDatas().getContent());
            }
        });
    }

    /**
     * Callback for the overloads that report a single value, with null standing for failure.
     */
    public interface SuccessListener<T> {
        void success(T value);
    }


    public void pullBookIndex(HttpModuleHandleListener listener) {
        String h = "QueryBookIndexHandler";
        Book params = new Book();
        // No id is sent: the index request has the handler name as its only query parameter.
        handle("http://bookserver.example/api/api.s" + "?h=" + h, params, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        Object rel = null;
                        try {
                            rel = GsonHolder.getInstance().getGson().fromJson(json, BooksList.class);
                        } catch (Exception e) {
                        }
                        return rel;
                    }
                }
        );
    }

    public void putCacheBookMall(BookMall bookMall) {
        BookDataMan.savePref("cache_book_mall", GsonHolder.getInstance().getGson().toJson(bookMall));
    }

    public BookMall getCacheBookMall() {
        String json = BookDataMan.getPref("cache_book_mall", "");
        // Unlike getCacheLastIndexBook, this gives null when nothing is cached, since an empty
        // string is not parsed.
        return TextUtils.isEmpty(json) ? null :
                GsonHolder.getInstance().getGson().fromJson(json, BookMall.class);
    }

    public void pullBookMall(HttpModuleHandleListener listener) {
        String h = "YuWenIndexHandler";
        Book params = new Book();
        handle("http://bookserver.example/api/api.s" + "?h=" + h, params, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        Object rel = null;
                        try {
                            rel = GsonHolder.getInstance().getGson().fromJson(json, BookMall.class);
                        } catch (Exception e) {
                        }
                        return rel;
                    }
                }
        );
    }

    /**
     * Synchronized so that two threads calling at once can't each create an instance.
     */
    public static synchronized BookDataMan getBookDataMan() {
        if (bookDataMan == null) {
            bookDataMan = new BookDataMan();
        }
        return bookDataMan;
    }

    private void checkCacheBase() {
        // mkdirs creates any missing parent directories too; it is called before each file read or
        // write under this path.
        File base = new File(BOOK_PATH);
        if (!base.exists()) {
            base.mkdirs();
        }
    }

    public static boolean isExistFile(String fileName) {
        String fullFile = BOOK_PATH + "/" + fileName;
        return new File(fullFile).exists();
    }

    public static String getFile(String fileName) {
        // Builds the path only; it doesn't check that the file exists.
        return BOOK_PATH + "/" + fileName;
    }

    public void putCacheBook(Book book) {
        // Books with no chapter list, or an empty one, are not cached, so a cached book always has
        // at least one chapter.
        if (book == null || book.getChapters() == null || book.getChapters().size() < 1)
            return;
        checkCacheBase();

        // The whole book is saved as JSON in book_ plus the id plus .txt.
        String bookKey = getFile("book_" + book.getId() + ".txt");
        FileUtil.writeFileString(GsonHolder.getInstance().getGson().toJson(book), bookKey);
    }

    public Book getCacheBook(Long bookId) {
        checkCacheBase();

        Book book = null;
        String bookJsonStr = FileUtil.getStrByFile(getFile("book_" + bookId + ".txt"));
        try {
            // Text that is not valid JSON gives null instead of throwing.
            book = GsonHolder.getInstance().getGson().fromJson(bookJsonStr, Book.class);
        } catch (JsonSyntaxException e) {
        }

        return book;
    }

    public void queryBooksByCategory(String categoryName, int page, HttpModuleHandleListener listener) {
        Book params = new Book();
        String url = "";
        try {
            // The category name is URL-encoded as UTF-8 so that non-ASCII names fit in the query
            // string. The page number goes in unchanged.
            url = "http://bookserver.example/api/api.s" + "?h=YuWenQueryBookByCategoryHandler&page=" + page + "&k=" + URLEncoder.encode(categoryName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the listener gets onFail with null params and message, and no
            // request is made.
            listener.onFail(null, null);
            return;
        }
        handle(url, params, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        Object rel = null;
                        try {
                            rel = GsonHolder.getInstance().getGson().fromJson(json, BooksList.class);
                        } catch (JsonSyntaxException e) {
                        }
                        return rel;
                    }
                }
        );
    }

    public void queryBook(String bookName, int page, HttpModuleHandleListener listener) {
        List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
        try {
            // Unlike the category search, the keyword and page are sent as name-value pairs, not
            // added to the URL; the keyword is URL-encoded before it goes into its pair.
            mPairs.add(new BasicNameValuePair("k", URLEncoder.encode(bookName, "utf-8")));
            mPairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        } catch (UnsupportedEncodingException e) {
        }

        handle("http://bookserver.example/api/api.s" + "?h=YuWenQueryBookByKeywordHandler", mPairs, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        Object rel = null;
                        try {
                            rel = GsonHolder.getInstance().getGson().fromJson(json, BooksList.class);
                        } catch (JsonSyntaxException e) {
                        }
                        return rel;
                    }
                }
        );
    }

    public void putCacheChapterContent(Long bookId, Long chapter, BookChapter content) {
        checkCacheBase();
        // Nothing is written unless the main or English text is non-empty. Then the Chinese and
        // bilingual texts get their own _ch and _bi files only when present, and the main file is
        // always written.
        if (!TextUtils.isEmpty(content.getContent()) || !TextUtils.isEmpty(content.getEnContent())) {
            if (!TextUtils.isEmpty(content.getChContent())) {
                String chapterKeych = getFile("book_" + bookId + "_" + chapter + "_ch.txt");
                FileUtil.writeFileString(content.getChContent(), chapterKeych);
            }
            if (!TextUtils.isEmpty(content.getBiContent())) {
                String chapterKeybi = getFile("book_" + bookId + "_" + chapter + "_bi.txt");
                FileUtil.writeFileString(content.getBiContent(), chapterKeybi);
            }
            String chapterKey = getFile("book_" + bookId + "_" + chapter + ".txt");
            FileUtil.writeFileString(content.getContent(), chapterKey);
        }
    }

    /**
     * Checks only the main text file; the _ch and _bi files are not checked.
     */
    public boolean isExistBookChapterCache(Long bookId, Long chapterId) {
        String chapterKey = getFile("book_" + bookId + "_" + chapterId + ".txt");
        return new File(chapterKey).exists();
    }

    public String getCacheChapterContent(Long bookId, BookChapter chapter) {
        // The returned value is the main text file's content. Each chapter field is set only when
        // its file gave non-empty text, so fields with no cached file keep their old values.
        String content = FileUtil.getStrByFile(getFile("book_" + bookId + "_" + chapter.getChapter() + ".txt"));
        if (!TextUtils.isEmpty(content)) {
            chapter.setContent(content);
        }
        String chStr = FileUtil.getStrByFile(getFile("book_" + bookId + "_" + chapter.getChapter() + "_ch.txt"));
        if (!TextUtils.isEmpty(chStr)) {
            chapter.setChContent(chStr);
        }
        String biStr = FileUtil.getStrByFile(getFile("book_" + bookId + "_" + chapter.getChapter() + "_bi.txt"));
        if (!TextUtils.isEmpty(biStr)) {
            chapter.setBiContent(biStr);
        }
        return content;
    }

    /**
     * Sends one request for the book and one per listed chapter, with no order among them. The
     * book is cached if its reply parses, and failures are dropped without telling the caller.
     */
    public void cacheAllBookChapters(final Book book) {
        if (book != null) {
            BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {

                @Override
                public void onFail(Object params, String msg) {
                }

                @Override
                public void onComplete(Object params, Object data) {
                    BookData b = (BookData) data;
                    if (b != null && b.getDatas() != null) {
                        BookDataMan.getBookDataMan().putCacheBook(b.getDatas());
                    }
                }

            });

            // The chapters come from the passed book, not from the fetched one, so only chapters
            // already listed are downloaded.
            if (book.getChapters() != null) {
                for (final BookChapter chapter : book.getChapters()) {
                    BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new HttpModuleHandleListener() {

                        @Override
                        public void onFail(Object params, String msg) {
                        }

                        @Override
                        public void onComplete(Object params, Object data) {
                            BookChapterData dataResult = (BookChapterData) data;
                            if (dataResult != null && dataResult.getDatas() != null) {
                                if (!TextUtils.isEmpty(dataResult.getDatas().getContent())) {
                                    // initContent is given the fetched chapter, and the listed
                                    // chapter object is then saved under the book id and its own
                                    // chapter id.
                                    chapter.initContent(dataResult.getDatas());
                                    BookDataMan.getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
                                } else {
                                    // A reply that parsed but had empty content shows a toast
                                    // instead of being cached.
                                    ToastUtil.show("读取文章数据失败");
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
