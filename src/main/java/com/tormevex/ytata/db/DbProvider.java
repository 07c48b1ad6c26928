/*
 * Opens SQLite databases and wraps each in a new SqlRunner. The app's private database is opened
 * through WenluDatabaseHelper. A file under external storage, or any given path, is opened
 * read-write.
 */
package com.tormevex.ytata.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.ytata.YTataApplication;

public class DbProvider {
	public static final String DB_NAME = "wenlu.db";
	public static final String DB_FILE_PATH = "/security/db/data.db";
	public static final int DB_VERSION = 1;

	private WenluDatabaseHelper helper;
	/**
	 * Fixed when the object is built; setExternalDbPath redirects later getExternal calls.
	 */
	private String externalDbPath = (Environment.getExternalStorageDirectory() + DB_FILE_PATH);

	public DbProvider() {
		helper = new WenluDatabaseHelper(YTataApplication.getInstance());
	}

	public SqlRunner getDefaultWrapper() {
		return new SqlRunner(helper.getWritableDatabase());
	}

	public SqlRunner getExternalWrapper() {
		return new SqlRunner(getExternalDatabase());
	}

	public SqlRunner getWrapper(String path) {
		return new SqlRunner(openDatabase(path));
	}

	public SQLiteDatabase getExternalDatabase() {
		return openDatabase(externalDbPath);
	}

	public SQLiteDatabase openDatabase(String path) {
		// Without a create flag, a missing file makes the open throw rather than creating a new
		// database.
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public String getExternalDbPath() {
		return externalDbPath;
	}

	public void setExternalDbPath(String externalDbPath) {
		this.externalDbPath = externalDbPath;
	}

}
