/*
 * Keeps the novel reader's shelf in the book tools' favourites store and records downloaded
 * chapters in a table of its own. Each Book crosses to the tools' Book type and back by a Gson
 * JSON round trip, so only fields with shared names survive. The singleton creates the
 * novel_book_download table on first access, so callers should reach it through getDbDataManager.
 */
package com.tormevex.tbook.online.db;

import com.google.gson.Gson;
import com.tormevex.base.ETMan;
import com.tormevex.tbook.local.book.SqlDatabase;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * The novel reader's shelf of online books: the books kept in the book tools' favourites
 * (com.tormevex.ytool.book.db.BookHSQLDataMan, "已添加到书架"), and the chapters downloaded for them.
 */
public class BookHSQLDataMan extends SqlDatabase {
    private static BookHSQLDataMan dbDataManager;

    public static synchronized BookHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new BookHSQLDataMan();
            // The statement leaves an existing table and its rows alone.
            dbDataManager.getDatabase().execute("create table if not exists novel_book_download(bookid text, chapterid text)");
        }
        return dbDataManager;
    }

    private static com.tormevex.ytool.book.db.BookHSQLDataMan favorites() {
        return com.tormevex.ytool.book.db.BookHSQLDataMan.getDbDataManager();
    }

    private static com.tormevex.ytool.book.data.Book toToolBook(Book book) {
        Gson gson = ETMan.getMananger().getGson();
        com.tormevex.ytool.book.data.Book toolBook = gson.fromJson(gson.toJson(book), com.tormevex.ytool.book.data.Book.class);
        // The tools' store receives this book tagged with type "book"; listFavoriteBooks keeps
        // only entries whose isBook() is true.
        toolBook.setType("book");
        return toolBook;
    }

    /**
     * The kept books (not the kept articles), newest first.
     */
    public List<Book> listFavoriteBooks() {
        Gson gson = ETMan.getMananger().getGson();
        List<Book> books = new ArrayList<Book>();
        for (com.tormevex.ytool.book.data.Book book : favorites().listFavoriteSimpleBook()) {
            if (book.isBook()) {
                books.add(gson.fromJson(gson.toJson(book), Book.class));
            }
        }
        return books;
    }

    public void deleteFavoriteBook(Book book) {
        favorites().deleteFavoriteBook(toToolBook(book));
    }

    /**
     * Refreshes the kept copy of a book that is on the shelf.
     */
    public void updateBookContent(Book book) {
        // Only refreshes a book found by its id; a book that is not on the shelf is never added
        // here.
        if (favorites().isExistBook(book.getId())) {
            favorites().saveFavoriteBook(toToolBook(book));
        }
    }

    public void insertBookDownload(Long bookId, Long chapterId) {
        // The table has no key, so inserting the same pair twice keeps two rows, and a null id is
        // stored as the text "null".
        getDatabase().execute("insert into novel_book_download(bookid,chapterid) values(?,?)",
                new String[]{String.valueOf(bookId), String.valueOf(chapterId)});
    }
}
