/*
 * Keeps a reading history of books in the table history_read. Each row stores the time, the book
 * id, the title and the whole book as JSON. getInstance builds the single instance and runs
 * ensureTable once. Every method takes a fresh runner from getDefaultWrapper, because the runner's
 * queries and execWithArgs close the database after use.
 */
package com.tormevex.ytata.db;

import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.book.data.Book;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryDao extends DbProvider {
	private static ReadHistoryDao instance;

	private ReadHistoryDao() {
		super();

	}

	public static ReadHistoryDao getInstance() {
		if (instance == null) {
			instance = new ReadHistoryDao();
			instance.ensureTable();
		}
		return instance;
	}

	public void ensureTable() {
		try {
			// Probes for the table: if the query throws, the table is treated as missing and
			// created, since WenluDatabaseHelper does not create it.
			getDefaultWrapper().queryList("select id from history_read limit 1", new String[] {});
		} catch (Exception e) {
			getDefaultWrapper().exec("create table history_read(id bigint auto_increment,time bigint(20),bookid bigint(20),title text,content text, primary key(id));");
		}
	}

	public List<Book> getHistory() {
		List<Book> books = new ArrayList<>();
		// Newest first, capped at 200 rows; column index 3 is content, the book's JSON.
		List<String[]> list = getDefaultWrapper().queryList("select time,bookid,title,content from history_read order by time desc limit 200", new String[] {});
		if (list != null && list.size() > 0) {
			for (String[] values : list) {
				String json = values[3];
				books.add(GsonHolder.getInstance().getGson().fromJson(json, Book.class));
			}
		}
		return books;
	}

	public void addHistory(Book book) {
		// A book id already present is not inserted again, so re-reading a book keeps its first
		// time.
		if (!isInHistory(book.getId())) {
			String json = GsonHolder.getInstance().getGson().toJson(book);
			// All values are bound as strings, with the time in epoch milliseconds.
			getDefaultWrapper().execWithArgs("insert into history_read(time,bookid,title,content) values(?,?,?,?)", new String[] { System.currentTimeMillis() + "", book.getId() + "", book.getTitle(), json });
		}
	}

	public boolean isInHistory(long id) {
		List<String[]> list = getDefaultWrapper().queryList("select bookid from history_read where bookid = ?", new String[] { String.valueOf(id) });
		return (list != null && list.size() > 0);

	}

	public void removeHistory(Book book) {
		getDefaultWrapper().execWithArgs("delete from history_read where bookid = ?", new String[] { book.getId() + "" });
	}

	public void clearHistory() {
		getDefaultWrapper().execWithArgs("delete from history_read", new String[] {});
	}

}
