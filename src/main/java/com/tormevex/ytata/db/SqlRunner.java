/*
 * Runs SQL against one database handle and returns rows with every column read as a string.
 * queryList, queryFirstValue and execWithArgs close the database after running, so a runner serves
 * one such call, while exec leaves it open. On a closed handle, every call silently does nothing,
 * and the queries return an empty list or "".
 */
package com.tormevex.ytata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlRunner {
	private SQLiteDatabase db;

	public SqlRunner(SQLiteDatabase db) {
		this.db = db;
	}

	public List<String[]> queryList(String sql, String[] args) {
		List<String[]> list = new ArrayList<String[]>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, args);
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				String[] values = new String[count];
				for (int i = 0; i < count; i++) {
					values[i] = cursor.getString(i);
				}
				list.add(values);
			}
			cursor.close();
			db.close();
		}

		return list;
	}

	public String queryFirstValue(String sql, String[] args) {
		// Stays "" when there is no row.
		String value = "";
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, args);
			if (cursor.moveToNext()) {
				value = cursor.getString(0);
			}
			cursor.close();
			db.close();
		}

		return value;
	}

	public void exec(String sql) {
		if (db.isOpen()) {
			db.execSQL(sql);
		}
	}

	public void execWithArgs(String sql, String[] args) {
		if (db.isOpen()) {
			db.execSQL(sql, args);
			db.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	public void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

}
