package com.tormevex.tbook.online.db;

import com.tormevex.base.ETMan;
import com.tormevex.tbook.local.book.SqlDatabase;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * The novel reader's shelf of online books (favourites) and the chapters downloaded for them.
 */
public class BookHSQLDataMan extends SqlDatabase {
    private static BookHSQLDataMan dbDataManager;

    public static synchronized BookHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new BookHSQLDataMan();
            dbDataManager.createTables();
        }
        return dbDataManager;
    }

    private void createTables() {
        getDatabase().execute("create table if not exists novel_favorite_book(bookid text primary key, time bigint(20), content text)");
        getDatabase().execute("create table if not exists novel_book_download(bookid text, chapterid text)");
    }

    public List<Book> listFavoriteBooks() {
        List<Book> books = new ArrayList<Book>();
        for (String[] row : getDatabase().query("select content from novel_favorite_book order by time desc", new String[]{})) {
            books.add(ETMan.getMananger().getGson().fromJson(row[0], Book.class));
        }
        return books;
    }

    public void deleteFavoriteBook(Book book) {
        getDatabase().execute("delete from novel_favorite_book where bookid = ?", new String[]{String.valueOf(book.getId())});
    }

    /**
     * Refreshes the stored copy of a book that is on the shelf.
     */
    public void updateBookContent(Book book) {
        getDatabase().execute("update novel_favorite_book set content = ? where bookid = ?",
                new String[]{ETMan.getMananger().getGson().toJson(book), String.valueOf(book.getId())});
    }

    public void insertBookDownload(Long bookId, Long chapterId) {
        getDatabase().execute("insert into novel_book_download(bookid,chapterid) values(?,?)",
                new String[]{String.valueOf(bookId), String.valueOf(chapterId)});
    }
}
