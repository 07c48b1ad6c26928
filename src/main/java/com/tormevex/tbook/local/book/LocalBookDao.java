/*
 * Singleton data access for four tables: imported local books, shared books, a temporary shared
 * list and reading history. Each book row stores the whole object as Gson JSON in its content
 * column, beside a few plain columns used for lookup and ordering. Readers rebuild objects only
 * from that JSON. getInstance creates any missing table on first use, so the other methods assume
 * the tables exist. deleteLocalBooks also edits the two path lists kept in preferences that
 * LocalBookManager loads at startup.
 */
package com.tormevex.tbook.local.book;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

public class LocalBookDao extends SqlDatabase {
    /**
     * Set once by getInstance and returned on every later call.
     */
    private static LocalBookDao instance;

    private LocalBookDao() {
    }

    public static LocalBookDao getInstance() {
        if (instance == null) {
            instance = new LocalBookDao();
            // The table checks run once, right after creation and before the instance is handed to
            // any caller.
            instance.ensureLocalBookTable();
            instance.ensureLocalShareBookTable();
            instance.ensureLocalShareTempTable();
            instance.ensureHistoryTable();
        }
        return instance;
    }


    /**
     * Probes the table with a one-row select; any exception from the probe is taken to mean the
     * table is absent, and the create statement runs. The three other ensure methods follow the
     * same pattern.
     */
    public void ensureHistoryTable() {
        try {
            String sql = "select id from history_read limit 1";
            getDatabase().query(sql, new String[]{});
        } catch (Exception ex) {
            // bookid is what hasHistory and removeHistory match on, and time holds epoch
            // milliseconds from the insert, used for ordering.
            String sql = "create table history_read(id bigint auto_increment,time bigint(20),bookid bigint(20),title text,content text, primary key(id));";
            getDatabase().execute(sql);
        }
    }


    public void ensureLocalBookTable() {
        try {
            String sql = "select id from local_book limit 1";
            getDatabase().query(sql, new String[]{});
        } catch (Exception ex) {
            String sql = "create table local_book(id bigint auto_increment,title varchar(200),time bigint(20),localpath text,content text, primary key(id));";
            getDatabase().execute(sql);
        }
    }


    public void ensureLocalShareBookTable() {
        try {
            String sql = "select id from local_share_book limit 1";
            getDatabase().query(sql, new String[]{});
        } catch (Exception ex) {
            // The descripation column name must stay as written here, since every share-table
            // insert and select names it this way.
            String sql = "create table local_share_book(id bigint auto_increment,title varchar(200),time bigint(20),author text,descripation text,mainimage text,localpath text,content text, primary key(id));";
            getDatabase().execute(sql);
        }
    }

    public void ensureLocalShareTempTable() {
        try {
            String sql = "select id from local_share_book_temp limit 1";
            getDatabase().query(sql, new String[]{});
        } catch (Exception ex) {
            // Same columns as local_share_book, so the two share insert methods differ only in
            // table name.
            String sql = "create table local_share_book_temp(id bigint auto_increment,title varchar(200),time bigint(20),author text,descripation text,mainimage text,localpath text,content text, primary key(id));";
            getDatabase().execute(sql);
        }
    }


    /**
     * Returns books newest first by id, each rebuilt from the JSON at index 3. The time column at
     * index 4 is formatted by TimeUtil and written into sourceUrl, replacing the value from the
     * JSON. A time that fails to parse leaves the JSON value in place.
     */
    public List<LocalBook> getLocalBooks() {
        List<String[]> sets = getDatabase().query("select id,title,localpath,content,time from local_book order by id desc", new String[]{});
        List<LocalBook> result = new ArrayList<LocalBook>();
        for (String[] ss : sets) {
            String content = ss[3];
            String timeString = ss[4];
            LocalBook book = ETMan.getMananger().getGson().fromJson(content, LocalBook.class);
            // The book is added before the time conversion, so a failed conversion still keeps it
            // in the list.
            result.add(book);
            try {
                book.setSourceUrl(TimeUtil.getDate(Long.parseLong(timeString)));
            } catch (Exception ex) {

            }
        }
        return result;
    }


    /**
     * Books come back newest first, each rebuilt from the content JSON at index 6.
     */
    public List<LocalBook> getLocalShareBooks() {
        List<String[]> sets = getDatabase().query("select id,title,author,descripation,mainimage,localpath,content from local_share_book order by id desc", new String[]{});
        List<LocalBook> result = new ArrayList<LocalBook>();
        for (String[] ss : sets) {
            String content = ss[6];
            LocalBook book = ETMan.getMananger().getGson().fromJson(content, LocalBook.class);
            result.add(book);
        }
        return result;
    }


    /**
     * Ordered by localpath rather than id, so the temporary list comes back sorted by path text.
     */
    public List<LocalBook> getLocalShareTempBooks() {
        List<String[]> sets = getDatabase().query("select id,title,author,descripation,mainimage,localpath,content from local_share_book_temp order by localpath", new String[]{});
        List<LocalBook> result = new ArrayList<LocalBook>();
        for (String[] ss : sets) {
            String content = ss[6];
            LocalBook book = ETMan.getMananger().getGson().fromJson(content, LocalBook.class);
            result.add(book);
        }
        return result;
    }

    /**
     * At most the 200 most recent history entries, newest first, each rebuilt as an online Book
     * from its JSON.
     */
    public List<Book> getHistoryBooks() {
        List<Book> result = new ArrayList<Book>();
        List<String[]> sets = getDatabase().query("select time,bookid,title,content from history_read order by time desc limit 200", new String[]{});
        for (String[] ss : sets) {
            String content = ss[3];
            Book book = ETMan.getMananger().getGson().fromJson(content, Book.class);
            result.add(book);
        }
        return result;
    }


    /**
     * Exact match on localpath; only the first row's JSON is parsed. A null result means no
     * record, which the manager's add methods and removeIfMissing use as their existence test.
     */
    public LocalBook getLocalBookByPath(String path) {
        List<String[]> sets = getDatabase().query("select id,title,localpath,content from local_book where localpath = ? order by localpath", new String[]{path});
        LocalBook book = null;
        for (String[] ss : sets) {
            String content = ss[3];
            book = ETMan.getMananger().getGson().fromJson(content, LocalBook.class);
            break;
        }

        return book;
    }


    /**
     * Same first-row lookup, run against local_share_book; both addSharedBook and
     * addSharedTempBook test existence through this method.
     */
    public LocalBook getLocalShareBookByPath(String path) {
        List<String[]> sets = getDatabase().query("select id,title,author,descripation,mainimage,localpath,content from local_share_book where localpath = ? order by localpath", new String[]{path});
        LocalBook book = null;
        for (String[] ss : sets) {
            String content = ss[6];
            book = ETMan.getMananger().getGson().fromJson(content, LocalBook.class);
            break;
        }
        return book;
    }


    /**
     * Any database failure is swallowed, so callers get no sign of whether rows were removed.
     */
    public void clearLocalBooks() {
        try {
            getDatabase().execute("delete from  local_book ", new String[]{});
        } catch (Exception ex) {

        }
    }


    public void clearLocalShareTempBooks() {
        try {
            getDatabase().execute("delete from  local_share_book_temp ", new String[]{});
        } catch (Exception ex) {

        }
    }


    /**
     * Loads the stored book, replaces its main image and rewrites the whole content JSON for that
     * path. Nothing happens when no row matches, and failures are swallowed.
     */
    public void updateLocalBookContent(String path, String image, String title) {
        LocalBook book = getLocalBookByPath(path);
        if (book != null) {
            try {
                book.setMainImage(image);
                String content = ETMan.getMananger().getGson().toJson(book);
                getDatabase().execute("update local_book set content = ? where localpath  =? ", new String[]{content, path});
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Updates only the plain title column of the matching share row, and only when a row for the
     * path already exists.
     */
    public void updateLocalShareBookTitle(String path, String image, String title) {
        LocalBook book = getLocalShareBookByPath(path);
        if (book != null) {
            try {
                book.setMainImage(image);
                getDatabase().execute("update local_share_book set title = ? where localpath  =? ", new String[]{title, path});
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Rewrites the JSON of the temporary row matched by the book's own local path; a path with no
     * row changes nothing.
     */
    public void updateLocalShareTempContent(LocalBook book) {
        if (book != null) {
            try {
                String content = ETMan.getMananger().getGson().toJson(book);
                getDatabase().execute("update local_share_book_temp set content = ? where localpath  =? ", new String[]{content, book.getLocalPath()});
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Returns false for a null book, a null or empty title, or a database exception, and true
     * otherwise. The time column gets the current epoch milliseconds as a string, which
     * getLocalBooks later formats. Nothing here checks for an existing path; duplicates are
     * avoided only by callers that look the path up first.
     */
    public boolean insertLocalBook(LocalBook book) {
        boolean result = true;
        if (book != null && !TextUtils.isEmpty(book.getTitle())) {
            try {
                String content = ETMan.getMananger().getGson().toJson(book);
                getDatabase().execute("insert into local_book(time,title,localpath,content ) values(?,?,?,?)",
                        new String[]{String.valueOf(System.currentTimeMillis()), book.getTitle(), book.getLocalPath(), content});
            } catch (Exception ex) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same rules as insertLocalBook, with author, description and main image also copied into
     * their own columns.
     */
    public boolean insertLocalShareBook(LocalBook book) {
        boolean result = true;
        if (book != null && !TextUtils.isEmpty(book.getTitle())) {
            try {
                String content = ETMan.getMananger().getGson().toJson(book);
                getDatabase().execute("insert into local_share_book(time,title,author,descripation,mainimage,localpath,content ) values(?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(System.currentTimeMillis()), book.getTitle(), book.getAuthor(), book.getDescription(), book.getMainImage(), book.getLocalPath(), content});
            } catch (Exception ex) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Same as insertLocalShareBook, but the row goes into the temporary table.
     */
    public boolean insertLocalShareTempBook(LocalBook book) {
        boolean result = true;
        if (book != null && !TextUtils.isEmpty(book.getTitle())) {
            try {
                String content = ETMan.getMananger().getGson().toJson(book);
                getDatabase().execute("insert into local_share_book_temp(time,title,author,descripation,mainimage,localpath,content ) values(?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(System.currentTimeMillis()), book.getTitle(), book.getAuthor(), book.getDescription(), book.getMainImage(), book.getLocalPath(), content});
            } catch (Exception ex) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Skips the insert when a row already holds this book id, so each book appears once and keeps
     * the time of its first insert.
     */
    public void addHistory(Book book) {
        if (!hasHistory(book.getId())) {
            String content = ETMan.getMananger().getGson().toJson(book);
            getDatabase().execute("insert into history_read(time,bookid,title,content) values(?,?,?,?)",
                    new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(book.getId()), book.getTitle(), content});
        }
    }


    /**
     * True when at least one row matches; a null result set counts as no history.
     */
    public boolean hasHistory(long bookId) {
        List<String[]> sets = getDatabase().query("select bookid from history_read where bookid = ?", new String[]{String.valueOf(bookId)});
        if (sets != null && sets.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Deletes every row carrying this book id.
     */
    public void removeHistory(Book book) {
        String bookString = String.valueOf(book.getId());
        getDatabase().execute("delete from history_read where bookid = ?", new String[]{bookString});
    }


    public void clearHistory() {
        getDatabase().execute("delete from history_read", new String[]{});
    }


    /**
     * Deletes by path, removing every local_book row recorded for it.
     */
    public void deleteLocalBook(LocalBook book) {
        getDatabase().execute("delete from local_book where localPath = ?", new String[]{book.getLocalPath()});
    }

    public void deleteLocalShareBook(LocalBook book) {
        getDatabase().execute("delete from local_share_book where localPath = ?", new String[]{book.getLocalPath()});
    }

    public void deleteLocalShareTempBook(LocalBook book) {
        getDatabase().execute("delete from local_share_book_temp where localPath = ?", new String[]{book.getLocalPath()});
    }


    /**
     * Removes the given paths from both preference lists and from local_book in one statement. The
     * lists are read fresh from preferences, not from LocalBookManager's in-memory copies, so
     * those copies still hold the paths until they are reloaded.
     */
    public void deleteLocalBooks(List<String> paths) {
        String loadedListString = SuperDataMan.getPref("local_book_loaded", "[]");
        String listString = SuperDataMan.getPref("local_book", "[]");
        List<String> loadedLocalBooks = ETMan.getMananger().getGson().fromJson(loadedListString, List.class);
        List<String> localBooks = ETMan.getMananger().getGson().fromJson(listString, List.class);

        // one bound placeholder per path
        StringBuilder builder = new StringBuilder("");
        for (String path : paths) {
            builder.append("?").append(",");
            // remove(Object) drops only the first equal entry, so a path stored twice in a list
            // keeps one copy.
            loadedLocalBooks.remove(path);
            localBooks.remove(path);
        }

        // Preferences are saved before the SQL runs, so a failing delete still leaves the paths
        // out of both lists.
        SuperDataMan.savePref("local_book_loaded", ETMan.getMananger().getGson().toJson(loadedLocalBooks));
        SuperDataMan.savePref("local_book", ETMan.getMananger().getGson().toJson(localBooks));

        String params = builder.toString();
        // For paths a and b the builder holds "?,?,", trimmed here to "?,?", and the values bind
        // in list order. An empty list leaves params empty, giving "in ()" with no bound values.
        if (params.endsWith(",")) {
            params = params.substring(0, params.length() - 1);
        }
        String sql = "delete from local_book where localPath  in (" + params + ")";
        getDatabase().execute(sql, paths.toArray(new String[0]));
    }
}
