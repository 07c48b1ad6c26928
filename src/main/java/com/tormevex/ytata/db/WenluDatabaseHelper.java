/*
 * Names the private database wenlu.db at version 1 and creates five tables on its first creation:
 * favorite news, favorite words, news, selected news and web addresses. The history_read table is
 * created elsewhere, on demand. onUpgrade is empty, so raising DB_VERSION runs no migration and
 * existing databases keep their old tables.
 */
package com.tormevex.ytata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WenluDatabaseHelper extends SQLiteOpenHelper {
	public WenluDatabaseHelper(Context ctx) {
		super(ctx, DbProvider.DB_NAME, null, DbProvider.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table favorite_news(id bigint auto_increment,newsId int,saveTime bigint ,title varchar(200),subtitle varchar(500),content text,primary key(id));");
		db.execSQL("create table favorite_word(id bigint auto_increment,newsId int,saveTime bigint,word varchar(200),content text,primary key(id));");
		db.execSQL("create table news(id bigint auto_increment,newsId int,title varchar(200),subtitle varchar(500),content text, channel varchar(50) NULL DEFAULT 'all',primary key(id));");
		db.execSQL("create table select_news(id bigint auto_increment,newsId int,title varchar(200),subtitle varchar(500),content text, channel varchar(50) NULL DEFAULT 'all',primary key(id));");
		db.execSQL("create table web_addr(id bigint auto_increment,title varchar(200),url varchar(2000),time bigint,primary key(id));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
