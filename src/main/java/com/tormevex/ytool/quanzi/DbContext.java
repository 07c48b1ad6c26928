/*
 * Wraps one SQLiteDatabase and runs raw SQL against it, returning results as strings. queryList,
 * queryUnique and executeSQL close the database when they finish, and each method checks isOpen
 * first, so later calls on the same DbContext return empty results or do nothing. execSQL leaves
 * the database open.
 */
package com.tormevex.ytool.quanzi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext {
	private SQLiteDatabase db;

	public DbContext(SQLiteDatabase db) {
		this.db = db;
	}

	public List<String[]> queryList(String sql, String[] selectionArgs) {
		List<String[]> list = new ArrayList<String[]>();
		if (this.db.isOpen()) {
			Cursor cursor = this.db.rawQuery(sql, selectionArgs);
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				// Each row is an array sized to the column count, with every cell read through
				// getString, so numeric columns come back as text.
				String[] row = new String[count];
				for (int i = 0; i < count; i++) {
					row[i] = cursor.getString(i);
				}
				list.add(row);
			}
			cursor.close();
			this.db.close();
		}
		return list;
	}

	public String queryUnique(String sql, String[] args) {
		// The empty string comes back both when the database is closed and when the query yields
		// no row; only the first column of the first row is read.
		String str = "";
		if (this.db.isOpen()) {
			Cursor cursor = this.db.rawQuery(sql, args);
			if (cursor.moveToNext())
				str = cursor.getString(0);
			cursor.close();
			this.db.close();
		}
		return str;
	}

	public void execSQL(String sql) {
		if (this.db.isOpen()) this.db.execSQL(sql);
	}

	public void executeSQL(String sql, String[] args) {
		if (this.db.isOpen()) {
			this.db.execSQL(sql, args);
			this.db.close();
		}
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}
}
