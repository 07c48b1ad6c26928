package com.tormevex.ytool.quanzi;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.ytool.AppContextHolder;

/**
 * Hands out DbContexts. The system one comes from the quanzi.db helper. The others open a file
 * path directly, read-write, which fails if the file is missing.
 */
public class DbSupport {
	public static final String DB_PATH = "/security/db/data.db";
	public static final String SYSTEM_DATABASE_NAME = "quanzi.db";
	public static final int SYSTEM_DATABASE_VERSION = 1;
	private String dbPath = Environment.getExternalStorageDirectory() + DB_PATH;
	/**
	 * Built at construction, so AppContextHolder must already hold a context before any DbSupport
	 * is created.
	 */
	private DBConnection dbConnection = new DBConnection(AppContextHolder.getContext());

	public DbContext getSystemDbContext() {
		return new DbContext(dbConnection.getWritableDatabase());
	}

	public DbContext getDefaultDbContext() {
		return new DbContext(getDefaultDB());
	}

	public DbContext getDbContext(String dbPath) {
		return new DbContext(getDB(dbPath));
	}

	public SQLiteDatabase getDefaultDB() {
		return getDB(dbPath);
	}

	public SQLiteDatabase getDB(String dbPath) {
		return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
}
