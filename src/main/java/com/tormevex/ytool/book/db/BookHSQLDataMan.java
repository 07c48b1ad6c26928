/*
 * Stores favourite books in a table created when the singleton is first built. Each row holds the
 * book id, the save time, the title and the book serialised with Gson. Saving deletes any row with
 * the same book id and inserts a fresh one stamped with the current time. Listing by time
 * therefore puts the last saved book first, and saves keep one row per id.
 */
package com.tormevex.ytool.book.db;

import com.tormevex.ytata.db.DbProvider;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.book.data.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: favourite books kept in the app database, one row per book id, the whole Book
 * as JSON, newest first.
 */
public class BookHSQLDataMan extends DbProvider {
    private static BookHSQLDataMan instance;

    private BookHSQLDataMan() {
        super();
    }

    public static synchronized BookHSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new BookHSQLDataMan();
            // The table is created once, when the singleton is built, before any caller gets the
            // instance.
            instance.ensureTable();
        }
        return instance;
    }

    public void ensureTable() {
        // "if not exists" makes repeated calls harmless.
        getDefaultWrapper().exec("create table if not exists favorite_book(id integer primary key autoincrement,bookid bigint,time bigint,title text,content text);");
    }

    public List<Book> listFavoriteSimpleBook() {
        List<Book> books = new ArrayList<Book>();
        // "id desc" orders rows saved in the same millisecond, with the later insert first.
        List<String[]> list = getDefaultWrapper().queryList("select content from favorite_book order by time desc, id desc", new String[]{});
        if (list != null) {
            for (String[] values : list) {
                // Only the content column is read; each row is parsed back into a full Book,
                // chapters included as they were at save time.
                books.add(GsonHolder.getInstance().getGson().fromJson(values[0], Book.class));
            }
        }
        return books;
    }

    public boolean isExistBook(Long bookId) {
        List<String[]> list = getDefaultWrapper().queryList("select bookid from favorite_book where bookid = ?", new String[]{String.valueOf(bookId)});
        return list != null && list.size() > 0;
    }

    public void saveFavoriteBook(Book book) {
        // Deleting first keeps one row per book and moves a book that is saved again to the front.
        deleteFavoriteBook(book);
        getDefaultWrapper().execWithArgs("insert into favorite_book(bookid,time,title,content) values(?,?,?,?)",
                new String[]{String.valueOf(book.getId()), String.valueOf(System.currentTimeMillis()), book.getTitle(),
                        GsonHolder.getInstance().getGson().toJson(book)});
    }

    public void deleteFavoriteBook(Book book) {
        // Removes every row with this book id; nothing changes when there is none.
        getDefaultWrapper().execWithArgs("delete from favorite_book where bookid = ?", new String[]{String.valueOf(book.getId())});
    }
}
