/*
 * Opens the app's own SQLite database under the name and version held in DbSupport and creates the
 * quanzi_msg table when the file is first created; version upgrades change nothing.
 */
package com.tormevex.ytool.quanzi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {
	public DBConnection(Context context) {
		super(context, DbSupport.SYSTEM_DATABASE_NAME, null, DbSupport.SYSTEM_DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so editing this statement leaves
		// installs that already have the file with their old table.
		db.execSQL("create table quanzi_msg(" +
				"id bigint auto_increment," +
				"targetId varchar(50)," +
				"updateTime bigint," +
				"fromId varchar(50) ," +
				"title varchar(200)," +
				"type varchar(50)," +
				"content text," +
				"channel varchar(40)," +
				"primary key(id)" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
