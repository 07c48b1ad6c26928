/*
 * Fetches book data from a remote book API and caches it on the device, using preferences for
 * small records and files under BOOK_PATH for book bodies and chapter text. Each pull or query
 * method builds a URL or parameter list and passes it to handle or handleBackground with an
 * IHttpJsonConvert. The converter turns the JSON reply into a typed result, and most converters
 * return null when parsing fails. Lists of books are usually rebuilt by wrapping raw parsed maps
 * under a "datas" key for ReflectionUtil.fillMapByReflect. One shared instance is reached through
 * getBookDataMan.
 */
package com.tormevex.tbook.online.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.DownloadRunnableBackTask;
import com.tormevex.base.http.EToolLog;
import com.tormevex.base.http.HttpHandleListener;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.HttpResponses;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.SwUrlGenerator;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.XiaoYouLog;
import com.tormevex.tbook.online.BookCategoryItem;
import com.tormevex.tbook.online.RelativeKeywords;
import com.tormevex.tbook.online.TxtBookPageParserUtils;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * handle, savePref, getPref and fullRequestParams are inherited rather than defined here; every
 * network method below goes through handle or handleBackground.
 */
public class BookDataMan extends SuperDataMan {

    /**
     * Deletes the entries of BOOK_PATH. File.delete removes a directory only when it is empty, so
     * each per-book directory is emptied of its files first.
     */
    public void deleteCache(){
        File bookDirFile = new File(BOOK_PATH);
        if(bookDirFile.exists() && bookDirFile.isDirectory()){
            for(File file : bookDirFile.listFiles()){
                if(file.isDirectory()){
                    for(File bookFile : file.listFiles()){
                        bookFile.delete();
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Replaces the whole stored index list with the Gson form of book; getCacheLastIndexBook reads
     * the same "config_book_index" key.
     */
    public void putCacheLastIndexBook(BooksList book) {
        String json = ETMan.getMananger().getGson().toJson(book);
        savePref("config_book_index", json);
    }

    public void setFirstDefaultBookIndex(int idnex){
        savePref("config_book_index_default", idnex);
    }

    /**
     * True while the stored value is still 0, which is also the default when nothing was saved, so
     * any non-zero value passed to setFirstDefaultBookIndex clears the flag and passing 0 sets it
     * again.
     */
    public boolean isFirstDefaultBookIndex(){
        int idnex = getPref("config_book_index_default", 0);
        return idnex == 0;
    }

    public BooksList getCacheLastIndexBook() {
        // The "{}" default makes Gson build an empty BooksList instead of returning null when
        // nothing has been cached yet.
        String json = getPref("config_book_index", "{}");
        return ETMan.getMananger().getGson().fromJson(json, BooksList.class);
    }

    public BookInfo getBookInfo(String bookId) {
        // Reads the same key that markBookPosition writes; with nothing saved, the "{}" default
        // yields a BookInfo with default field values rather than null.
        String json = getPref("config_book_bookinfo_" + bookId, "{}");
        return ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
    }

    public BookInfo getlocalBookInfo(String bookId){
        // Same key and same parsing as getBookInfo, so both methods return equal data for the same
        // id.
        String json = getPref("config_book_bookinfo_" + bookId, "{}");
        return ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
    }

    /**
     * Saves the reading position as a read-modify-write of the book's stored BookInfo, so other
     * saved fields are kept and only id, chapter index and offset change.
     */
    public void markBookPosition(final String bookId, final int chapterIndex, final int begin) {
        // Each call starts its own thread, so the position is written after this method returns
        // and a read made right after may still see the old position.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = getPref("config_book_bookinfo_" + bookId, "{}");
                BookInfo bookInfo =  ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
                bookInfo.setBookId(bookId);
                bookInfo.setChapterIndex(chapterIndex);
                bookInfo.setBegin(begin);

                json = ETMan.getMananger().getGson().toJson(bookInfo);
                savePref("config_book_bookinfo_" + bookId, json);
            }
        }).start();
    }

    /**
     * Bookmarks are stored as one JSON array per book under "bookmarks_ids_" plus the id; an empty
     * or missing value yields a new empty list, never null.
     */
    public List<BookMark> getBookMarks(String bookId) {
        String json = getPref("bookmarks_ids_" + bookId, "");
        List<BookMark> list = new ArrayList<BookMark>();
        if (!TextUtils.isEmpty(json)) {
            // Parsing to a raw List gives plain maps, not BookMark objects, so the list is wrapped
            // under "datas" to match the shape fillMapByReflect expects.
            List mapList = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", mapList);

            list = ReflectionUtil.fillMapByReflect(BookMark.class, map);
        }

        return list;
    }

    /**
     * A bookmark matches only when both the chapter index and the begin offset are equal; the
     * label and time are not compared.
     */
    public boolean containBookMarks(String bookId, int chapterIndex, int begin) {
        List<BookMark> bookMarks = getBookMarks(bookId);
        for (BookMark bookMark : bookMarks) {
            int ci = bookMark.getChapterIndex();
            int bg = bookMark.getBegin();

            if (chapterIndex == ci && begin == bg)
                return true;
        }

        return false;
    }

    /**
     * Removes only the first matching bookmark and stops, then stores the list again even when
     * nothing matched.
     */
    public void removeBookMarks(String bookId, int chapterIndex, int begin) {
        List<BookMark> bookMarks = getBookMarks(bookId);
        for (int i = 0; i < bookMarks.size(); i++) {
            BookMark bookMark = bookMarks.get(i);
            int ci = bookMark.getChapterIndex();
            int bg = bookMark.getBegin();

            if (chapterIndex == ci && begin == bg) {
                bookMarks.remove(bookMark);
                break;
            }
        }

        saveBookMarks(bookId, bookMarks);
    }

    /**
     * Duplicate positions are ignored through containBookMarks, which reads the stored list
     * separately from the read at the next step.
     */
    public void addBookMarks(String bookId, String bookName, int chapterIndex, int begin) {
        if (containBookMarks(bookId, chapterIndex, begin))
            return;

        List<BookMark> bookMarks = getBookMarks(bookId);
        BookMark bm = new BookMark();
        bm.setChapterIndex(chapterIndex);
        bm.setBegin(begin);
        bm.setLabel(bookName);
        // The creation time in epoch milliseconds, while the book name becomes the bookmark label.
        bm.setTime(System.currentTimeMillis());
        bookMarks.add(bm);

        saveBookMarks(bookId, bookMarks);
    }

    /**
     * Overwrites the whole stored list, so callers must pass the complete list and not just the
     * change.
     */
    private void saveBookMarks(String bookId, List<BookMark> bookmarks) {
        String json = ETMan.getMananger().getGson().toJson(bookmarks);
        savePref("bookmarks_ids_" + bookId, json);
    }

    /**
     * Asks for one book's details by id; the empty Book is the request input object handed to
     * handle along with the converter.
     */
    public void pullBookByBookId(final Long bookId, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQuerySimpleDetailBookHandler&id=" + bookId, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        Map map = null;
                        try {
                            map = ETMan.getMananger().getGson().fromJson(result, HashMap.class);
                            // "datas" maps a group name to a list of raw book maps; the unchecked
                            // cast is only a view, and the elements are still maps until
                            // fillMapByReflect runs.
                            Map<String, List<Book>> revbooks = (Map<String, List<Book>>) map.get("datas");

                            List<Book> rv = new ArrayList<Book>();
                            // Flattens all groups into one list in the map's iteration order; for
                            // example {"a":[b1],"b":[b2,b3]} becomes [b1,b2,b3], and the group
                            // names are dropped.
                            for (String keyword : revbooks.keySet()) {
                                List<Map<String, Object>> rbs = (List) revbooks.get(keyword);

                                Map<String, Object> m = new HashMap<String, Object>();
                                m.put("datas", rbs);

                                List<Book> rbooks = ReflectionUtil.fillMapByReflect(Book.class, m);
                                rv.addAll(rbooks);
                            }
                            return rv;
                        } catch (Exception e) {
                            XiaoYouLog.d("fail to generate map: " + result + "  " + e.getMessage());
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * bookIds is appended to the URL exactly as given, so the caller supplies the id list already
     * in the format the server expects.
     */
    public void pullMultiBookByIds(String bookIds, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryMultiDetailBookHandler&ids=" + bookIds, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        List<Book> rv = null;
                        try {
                            Map map = ETMan.getMananger().getGson().fromJson(result, HashMap.class);
                            rv = ReflectionUtil.fillMapByReflect(Book.class, map);
                            // Each parsed book is written to the local database inside the
                            // converter, so the database is updated before the listener receives
                            // the list.
                            for(Book item : rv){
                                BookHSQLDataMan.getDbDataManager().updateBookContent(item);
                            }

                            // An exception from parsing or from the database update is swallowed
                            // and the whole result becomes null.
                            return rv;
                        } catch (Exception e) {
                        }

                        return null;
                    }
                }
        );
    }

    public void pullRelevantBookByBookId(Long bookId, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryRelevantBookHandler&id=" + bookId, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        // Logs the raw reply before parsing; the top-level map is passed whole to
                        // fillMapByReflect without re-wrapping.
                        XiaoYouLog.d("result: " + result);
                        try {
                            Map map = ETMan.getMananger().getGson().fromJson(result, HashMap.class);
                            return ReflectionUtil.fillMapByReflect(Book.class, map);
                        } catch (Exception e) {
                            XiaoYouLog.d("fail to generate map: " + result + "  " + e.getMessage());
                        }

                        return null;
                    }
                }
        );
    }

    public void pullNovelReaderDefaultIndexBooks(final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryDefaultBooksNovelReaderHandler", book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            // The reply maps straight onto BooksList, with no reflection step.
                            return ETMan.getMananger().getGson().fromJson(result, BooksList.class);
                        } catch (Exception e) {
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Unlike pullBookByBookId, this keeps the grouping and returns a map from group name to its
     * books; a HashMap is used, so group order is not kept, unlike pullBookMall.
     */
    public void pullDefaultIndexBooks(final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryDefaultBooksHandler", book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            Map map = ETMan.getMananger().getGson().fromJson(result, HashMap.class);
                            Map<String, List<Book>> revbooks = (Map<String, List<Book>>) map.get("datas");
                            Map<String, List<Book>> rv = new HashMap<String, List<Book>>();
                            for (String keyword : revbooks.keySet()) {
                                List<Map<String, Object>> rbs = (List) revbooks.get(keyword);

                                Map<String, Object> m = new HashMap<String, Object>();
                                m.put("datas", rbs);

                                List<Book> rbooks = ReflectionUtil.fillMapByReflect(Book.class, m);
                                rv.put(keyword, rbooks);
                            }
                            return rv;
                        } catch (Exception e) {
                            XiaoYouLog.d("fail to generate map: " + result + "  " + e.getMessage());
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * The request is keyed only by the chapter id; bookId is used only to pick the cache directory
     * and the download record.
     */
    public void pullBookChapterByUrl(final Long bookId, final Long chapter, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryEncryptDetailBookChapterHandler&id=" + chapter, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            // The chapter content arrives encoded; it is base64-decoded,
                            // decrypted, then cleaned by TxtBookPageParserUtils before being
                            // stored back into the same object.
                            final BookChapterData datas = ETMan.getMananger().getGson().fromJson(result, BookChapterData.class);
                            String encodestr = datas.getDatas().getContent();
                            // An empty content field skips decoding and caching, and the parsed
                            // object is still returned so the listener gets a non-null result.
                            if (!TextUtils.isEmpty(encodestr)) {
                                // chapter content arrives base64-encoded and encrypted
                                String decode = EncryptUtil.decodeBase64(encodestr);
                                String cleanresult = EncryptUtil.decrypt(decode);
                                String cc = TxtBookPageParserUtils.cleanBookContent(cleanresult);
                                // The cleaned text must be set before the background task starts,
                                // because that task reads the content back from datas when it
                                // writes the cache file.
                                datas.getDatas().setContent(cc);

                                // The file write and the download record run on a background
                                // thread, so convert returns without waiting for disk or database
                                // work.
                                ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                                    @Override
                                    public void background() {
                                        BookDataMan.getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapter, datas.getDatas().getContent());
                                        BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId, chapter);
                                    }
                                });
                            }

                            // Any failure while parsing or decrypting is swallowed here and
                            // becomes a null result.
                            return datas;
                        } catch (Exception e) {

                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Same decode, decrypt, clean and cache sequence as pullBookChapterByUrl, but sent through
     * handleBackground and without the empty-content check.
     */
    public void pullBookChapterByUrlBackground(final Long bookId, final Long chapter, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();

        handleBackground("http://api.example/dushuapi/api.s?h=DuShuQueryEncryptDetailBookChapterHandler&id=" + chapter, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            final BookChapterData datas = ETMan.getMananger().getGson().fromJson(result, BookChapterData.class);
                            String encodestr = datas.getDatas().getContent();
                            String decode = EncryptUtil.decodeBase64(encodestr);
                            String cleanresult = EncryptUtil.decrypt(decode);
                            datas.getDatas().setContent(cleanresult);

                            // The decrypted text set just above is replaced by the cleaned text,
                            // which is what gets cached and returned.
                            String cc = TxtBookPageParserUtils.cleanBookContent(cleanresult);
                            datas.getDatas().setContent(cc);

                            ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                                @Override
                                public void background() {
                                    BookDataMan.getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapter, datas.getDatas().getContent());
                                    BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId, chapter);
                                }
                            });

                            return datas;
                        } catch (Exception e) {

                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Adapts the raw HTTP callback to the module listener: the input object is passed back as the
     * first argument, the URL is dropped, and a null conversion becomes onFail with "result is
     * null".
     */
    protected void handleBackground(String url, final Object input, final HttpModuleHandleListener handleListener, final IHttpJsonConvert jsonConvert) {
        handleRequestBackground(url, input, new HttpHandleListener() {
            @Override
            public void onFail(String url, String errorMsg) {
                handleListener.onFail(input, errorMsg);
            }

            @Override
            public void onComplete(String url, DownloadResponse response, String value) {
                // convert runs in the download task's callback, so converters such as the chapter
                // ones do their decrypting on whatever thread that task reports on.
                Object object = jsonConvert.convert(value);

                if (object != null) {
                    handleListener.onComplete(input, object);
                } else {
                    handleListener.onFail(input, "result is null");
                }
            }
        });
    }

    /**
     * Builds and starts a form-encoded POST; every outcome is reported through handleListener
     * rather than returned.
     */
    protected void handleRequestBackground(String url, Object input, final HttpHandleListener handleListener) {
        // With no network, the listener fails at once with empty url and message and no request is
        // made.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            handleListener.onFail("", "");
            return;
        }

        EToolLog.d("request url:" + url);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A List input is taken as ready-made NameValuePairs; any other object is turned into
        // pairs by reflection over its fields.
        if (input instanceof List) {
            params.addAll((List<NameValuePair>) input);
        } else {
            params.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
        }
        // Shared request fields are added after the caller's pairs, and the generator's pairs come
        // last, so the body keeps that order.
        fullRequestParams(params);

        final SwUrlGenerator urlGenerator = new SwUrlGenerator(ETApplication.getInstance());
        urlGenerator.generateParams();
        params.addAll(urlGenerator.getValuePairs());

        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            post.setEntity(new UrlEncodedFormEntity(params));

            DownloadRunnableBackTask task = new DownloadRunnableBackTask(new DownloadRunnableBackTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse response) {
                    // A null response is reported as "data is null"; otherwise the body is read to
                    // a string and passed on with the response.
                    if (response == null)
                        handleListener.onFail(url, "data is null");
                    else {
                        String result = HttpResponses.asResponseString(response);
                        handleListener.onComplete(url, response, result);
                    }
                }
            }, post);

            // start returns immediately; the callback above runs later, when the task finishes.
            task.start();
        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch data: ", e);
            handleListener.onFail(url, e.getMessage());
        }
    }

    public void pullBookIndex(final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryBookIndexHandler", book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            return ETMan.getMananger().getGson().fromJson(result, BooksList.class);
                        } catch (Exception e) {

                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Each mall type is cached under its own preference key, "cache_book_mall_" plus the type.
     */
    public void putCacheBookMall(String type, BookMall data) {
        String json = ETMan.getMananger().getGson().toJson(data);
        savePref("cache_book_mall_" + type, json);
    }

    public BookMall getCacheBookMall(String type) {
        String json = getPref("cache_book_mall_" + type, "");
        // Returns null when nothing is cached for the type, unlike the "{}" defaults used for
        // BooksList and BookInfo.
        return TextUtils.isEmpty(json) ? null : ETMan.getMananger().getGson().fromJson(json, BookMall.class);
    }

    public void pullNovelReaderBookMall(String type, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryNovelReaderBookIndexHandler&type=" + type, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            return ETMan.getMananger().getGson().fromJson(result, BookMall.class);
                        } catch (Exception e) {

                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Returns sections in the order the parsed map gives them, because a LinkedHashMap holds the
     * result; each section's raw maps are wrapped under "datas" and converted to books.
     */
    public void pullBookMall(String type, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();
        handle("http://api.example/dushuapi/api.s?h=DuShuQueryBookIndexHandler&type=" + type, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            Map map = ETMan.getMananger().getGson().fromJson(result, Map.class);
                            Map<String, Object> datas = (Map<String, Object>) map.get("datas");
                            Map<String, List<Book>> bookpieces = new LinkedHashMap<String, List<Book>>();
                            for (String key : datas.keySet()) {
                                List<Map<String, Object>> some = (List<Map<String, Object>>) datas.get(key);
                                Map<String, Object> sommap = new HashMap<String, Object>();
                                sommap.put("datas", some);

                                List<Book> books = ReflectionUtil.fillMapByReflect(Book.class, sommap);
                                bookpieces.put(key, books);
                            }

                            return bookpieces;
                        } catch (Exception e) {
                            XiaoYouLog.d("fail to convert: " + result, e);
                            return null;
                        }
                    }
                }
        );
    }

    private BookDataMan() {
    }

    private static BookDataMan bookDataMan = null;

    /**
     * Lazily creates the single shared instance; the method is synchronized so two threads cannot
     * both see null and build separate instances.
     */
    public static synchronized BookDataMan getBookDataMan() {
        if (bookDataMan == null)
            bookDataMan = new BookDataMan();
        return bookDataMan;
    }

    /**
     * Root of the file cache: one sub-directory per book id, holding "<id>_book", "<id>_revbook"
     * and one file per chapter id.
     */
    public static final String BOOK_PATH = "/sdcard/tatatimes/txtbook/book";

    /**
     * Creates the root and any missing parent directories; the result of mkdirs is not checked.
     */
    private void checkCacheBase() {
        File file = new File(BOOK_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Resolves fileName against the cache root, not against a book directory, so a per-book file
     * must be passed as "<id>/<name>".
     */
    public static boolean isExistFile(String fileName) {
        String fullFileName = BookDataMan.BOOK_PATH + "/" + fileName;
        return (new File(fullFileName)).exists();
    }

    public static String getFile(String bookId, String fileName) {
        return BookDataMan.BOOK_PATH + File.separator + bookId + File.separator + fileName;
    }

    public static String getBookPath(String bookId) {
        return BookDataMan.BOOK_PATH + File.separator + bookId;
    }

    /**
     * A null id is ignored; otherwise the root and book directory are created before the reply
     * text is written as "<id>_book".
     */
    public void putCacheBook(String bookId, String result) {
        if (bookId == null)
            return;

        checkCacheBase();

        File file = new File(getBookPath(bookId));
        if (!file.exists())
            file.mkdirs();

        file = new File(file, bookId + "_book");
        FileUtil.writeFileString(result, file.getAbsolutePath());
    }


    /**
     * Expects the file written by putCacheBook to hold a BookData envelope and returns its inner
     * Book.
     */
    public Book getCacheBook(String bookId) {
        checkCacheBase();
        File file = new File(getBookPath(bookId));
        file = new File(file, bookId + "_book");

        String json = FileUtil.getStrByFile(file.getAbsolutePath());
        Book book = null;
        try {
            BookData bookData = ETMan.getMananger().getGson().fromJson(json, BookData.class);
            // When the file is missing or empty, Gson yields null, this call throws, and the catch
            // leaves book as null; any parse error also gives null.
            book = bookData.getDatas();
        } catch (Exception e) {

        }

        return book;
    }

    /**
     * Writes nothing unless the book has at least one chapter and the related list is non-empty;
     * the list is stored as "<id>_revbook" in that book's directory.
     */
    public void putCacheRelevantBook(List<Book> datas, Book book) {
        if (book == null || book.getChapters() == null || book.getChapters().size() < 1 || datas.isEmpty())
            return;

        checkCacheBase();
        File file = new File(getBookPath(String.valueOf(book.getId())));
        file = new File(file, book.getId() + "_revbook");
        FileUtil.writeFileString(ETMan.getMananger().getGson().toJson(datas), file.getAbsolutePath());
    }

    /**
     * Reading also creates the book directory when it is missing.
     */
    public List<Book> getCacheRelevantBook(String bookId) {
        checkCacheBase();
        File file = new File(getBookPath(bookId));
        if (!file.exists())
            file.mkdirs();

        file = new File(file, bookId + "_revbook");
        String result = FileUtil.getStrByFile(file.getAbsolutePath());

        try {
            // The TypeToken keeps the element type, so the result holds Book objects rather than
            // raw maps; a JsonSyntaxException gives null.
            return ETMan.getMananger().getGson().fromJson(result, new TypeToken<List<Book>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
        }

        return null;
    }

    /**
     * The keyword is URL-encoded into the query string as the code parameter.
     */
    public void queryIndexBooksByCategory(String keyword, int page, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();

        String url = "";
        try {
            url = "http://api.example/dushuapi/api.s?h=DuShuQueryBookIndexByCategoryHandler&code=" + URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            handleListener.onFail(null, null);
            return;
        }

        handle(url, book, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            return ETMan.getMananger().getGson().fromJson(result, BooksList.class);
                        } catch (JsonSyntaxException e) {
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * The page number goes in the URL and the encoded keyword as k; the reply's "datas" object is
     * nested under a new "datas" map before reflection builds the books.
     */
    public void queryBooksByCategory(String keyword, int page, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();

        String url = "";
        try {
            url = "http://api.example/dushuapi/api.s?h=DuShuQueryBookByCategoryHandler&page="+page+"&k=" + URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            handleListener.onFail(null, null);
            return;
        }

        handle(url, book, handleListener,
            new IHttpJsonConvert() {
                @Override
                public Object convert(String result) {
                    try{
                        Map map = ETMan.getMananger().getGson().fromJson(result, Map.class);
                        Map<String, Object> datas = (Map<String, Object>) map.get("datas");

                        Map<String, Object> ds = new HashMap<>();
                        for(int i =0;i < map.size();i++){
                            ds.put("" + i, datas);
                        }

                        Map<String, Object> rmap = new HashMap<>();
                        rmap.put("datas", ds);

                        return ReflectionUtil.fillMapByReflect(Book.class, rmap);
                    } catch (JsonSyntaxException e){

                    }

                    return null;
                }
            }
        );
    }

    /**
     * Sends the parameter list as the request input instead of a Book, with the encoded keyword as
     * form field k and the page in the URL.
     */
    public void queryBooksByType(String keyword, int page, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();

        List<NameValuePair> params = new ArrayList<>();

        String url = "";
        try {
            url = "http://api.example/dushuapi/api.s?h=DuShuQueryBookByTypeHandler&page=" + page;

            params.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            handleListener.onFail(null, null);
            return;
        }

        handle(url, params, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try{
                            return ETMan.getMananger().getGson().fromJson(result, BooksList.class);
                        } catch (JsonSyntaxException e){

                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Like queryBooksByType but sends the keyword as code; the reply's "datas" map is handed to
     * fillMapByReflect as it is, without the usual re-wrapping.
     */
    public void queryBooksBySpecialType(String keyword, int page, final HttpModuleHandleListener handleListener) {
        final Book book = new Book();

        List<NameValuePair> params = new ArrayList<>();

        String url = "";
        try {
            url = "http://api.example/dushuapi/api.s?h=DuShuQueryBookByTypeBookHandler&page=" + page;

            params.add(new BasicNameValuePair("code", URLEncoder.encode(keyword, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            handleListener.onFail(null, null);
            return;
        }

        handle(url, params, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try{
                            Map map = ETMan.getMananger().getGson().fromJson(result, Map.class);
                            Map<String, Object> datas = (Map<String, Object>) map.get("datas");

                            return ReflectionUtil.fillMapByReflect(Book.class, datas);
                        } catch (JsonSyntaxException e){

                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Passes an empty list as the request input rather than a Book, and converts the reply the
     * same way as queryBooksBySpecialType.
     */
    public void queryRandomBooks(final HttpModuleHandleListener handleListener) {
        final Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=DuShuTxtRandomBookHandler";

        handle(url, new ArrayList(), handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try{
                            Map map = ETMan.getMananger().getGson().fromJson(result, Map.class);
                            Map<String, Object> datas = (Map<String, Object>) map.get("datas");

                            return ReflectionUtil.fillMapByReflect(Book.class, datas);
                        } catch (JsonSyntaxException e){

                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Both keyword and page go as form fields; if encoding fails the error is ignored and the
     * request is still sent with whatever pairs were added.
     */
    public void queryBook(String keyword, int page, final HttpModuleHandleListener handleListener) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
            params.add(new BasicNameValuePair("page", String.valueOf(page)));
        } catch (UnsupportedEncodingException e) {
        }

        handle("http://api.example/dushuapi/api.s?h=DuShuQueryBookByKeywordHandler", params, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            return ETMan.getMananger().getGson().fromJson(result, BooksList.class);
                        } catch (JsonSyntaxException e) {

                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Null or empty content is not written, so an empty reply never leaves a blank chapter file
     * behind.
     */
    public void putCacheChapterContent(String bookId, Long chapterId, String result) {
        checkCacheBase();
        if(TextUtils.isEmpty(result) && TextUtils.isEmpty(result))
            return;

        File file = new File(getBookPath(bookId));
        if (!file.exists())
            file.mkdirs();

        // The file is named by the chapter id alone; existCacheChapterContentFile and
        // getCacheChapterContent find it through chapter.getChapter(), so that value must equal
        // the id used here.
        file = new File(file, "" + chapterId);
        FileUtil.writeFileString(result, file.getAbsolutePath());
    }

    /**
     * Checking for a chapter also creates the book directory when it is missing.
     */
    public boolean isExistBookChapterCache(String bookId, Long id) {
        File file = new File(getBookPath(bookId));
        if (!file.exists())
            file.mkdirs();

        file = new File(file, "" + id);

        return file.exists();
    }

    /**
     * Unlike isExistBookChapterCache, this creates no directories and takes the chapter id from
     * the BookChapter.
     */
    public boolean existCacheChapterContentFile(String bookId, BookChapter chapter) {
        String chapterId = "" + chapter.getChapter();

        File file = new File(getBookPath(bookId), chapterId);
        return file.exists();
    }

    /**
     * Fills the chapter's content only when the file text is non-empty and returns the text as
     * read, so callers must handle an empty or null result.
     */
    public String getCacheChapterContent(String bookId, BookChapter chapter) {
        String chapterId = "" + chapter.getChapter();

        final File file = new File(getBookPath(bookId), chapterId);
        String result = FileUtil.getStrByFile(file.getAbsolutePath());
        if (!TextUtils.isEmpty(result)) {
            chapter.setContent(result);
        }

        return result;
    }

    /**
     * Category lists live in preferences under "dushu_book_by_category_" plus the category; a
     * missing value gives an empty list.
     */
    public List<Book> loadCacheBooks(String category) {
        String json = getPref("dushu_book_by_category_" + category, "");
        List<Book> books = new ArrayList<Book>();
        if (!TextUtils.isEmpty(json)) {
            // Gson gives plain maps here, so the list is wrapped under "datas" for reflection, the
            // same way getBookMarks rebuilds bookmarks.
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);

            books = ReflectionUtil.fillMapByReflect(Book.class, map);
        }

        return books;
    }

    public void saveBooks(String category, List<Book> books) {
        String json = ETMan.getMananger().getGson().toJson(books);
        savePref("dushu_book_by_category_" + category, json);
    }

    /**
     * Unlike most converters here, a parse failure returns the initial empty list instead of null,
     * so a bad reply is not marked by a null result.
     */
    public void listHotwords(final HttpModuleHandleListener handleListener) {
        handle("http://api.example/dushuapi/api.s?&h=DhuShuQueryBookHotWordHandler", new HashMap(), handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        List<BookCategoryItem> books = new ArrayList<>();
                        try {
                            Map map = ETMan.getMananger().getGson().fromJson(result, HashMap.class);

                            books = ReflectionUtil.fillMapByReflect(BookCategoryItem.class, map);
                        } catch (Exception e) {
                        }

                        return books;
                    }
                }
        );
    }

    /**
     * An empty or null keyword sends no keyword field at all, and an encoding error is ignored the
     * same way.
     */
    public void pullQueryRelativeWord(String keyword, final HttpModuleHandleListener handleListener){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if(!TextUtils.isEmpty(keyword)) {
            try {
                params.add(new BasicNameValuePair("keyword", URLEncoder.encode(keyword, "utf-8")));
            } catch (Exception e) {}
        }

        handle("http://api.example/dushuapi/api.s?h=DuShuQueryRelevantKeywordsHandler", params, handleListener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try{
                            // The reply maps straight onto RelativeKeywords; any exception gives a
                            // null result.
                            return ETMan.getMananger().getGson().fromJson(result, RelativeKeywords.class);
                        } catch (Exception e){

                        }

                        return null;
                    }
                }
        );
    }

}
