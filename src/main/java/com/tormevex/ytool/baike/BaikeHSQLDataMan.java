/*
 * An SQLite helper for baike.db (version 1) with two tables, shared through a lazily created
 * singleton on the application context. values() builds each row: the id, the title, the whole
 * article as Gson JSON in data, and saveTime in milliseconds. Favourites are keyed by id alone,
 * and a new save replaces the old row, updating its openId, data and saveTime. Records are keyed
 * by id and type together, and only the first save of a pair is kept.
 */
package com.tormevex.ytool.baike;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormevex.ytool.AppContextHolder;
import com.tormevex.ytool.GsonHolder;

/**
 * Baike articles kept on this device: the user's favourites, and one record per article seen
 * (by type, e.g. "detail").
 */
public class BaikeHSQLDataMan extends SQLiteOpenHelper {

    private static BaikeHSQLDataMan dbDataManager;

    private BaikeHSQLDataMan() {
        // The application context is used so the shared helper holds no screen.
        super(AppContextHolder.getContext(), "baike.db", null, 1);
    }

    public static synchronized BaikeHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new BaikeHSQLDataMan();
        }
        return dbDataManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table baike_favorite(id integer primary key, openId text, title text, data text, saveTime integer)");
        // The two-column primary key lets one article have one row per type, e.g. (7, "detail")
        // and (7, "share").
        db.execSQL("create table baike_unique(id integer, type text, title text, data text, saveTime integer, primary key(id, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExistFavoriteActicle(Long id) {
        Cursor c = getReadableDatabase().rawQuery("select id from baike_favorite where id = ?",
                new String[]{String.valueOf(id)});
        try {
            // moveToFirst is true when at least one favourite has this id; the finally block
            // closes the cursor on both paths.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void saveFavoriteActicle(BaikeActicle acticle, String openId) {
        ContentValues values = values(acticle);
        values.put("openId", openId);
        // CONFLICT_REPLACE turns saving a known id into an overwrite rather than a constraint
        // error.
        getWritableDatabase().insertWithOnConflict("baike_favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavoriteActicle(Long id) {
        getWritableDatabase().delete("baike_favorite", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Kept once per article and type: a later save of the same pair is ignored. */
    public void saveUniqueActicle(BaikeActicle acticle, String type) {
        ContentValues values = values(acticle);
        values.put("type", type);
        getWritableDatabase().insertWithOnConflict("baike_unique", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private ContentValues values(BaikeActicle acticle) {
        ContentValues values = new ContentValues();
        values.put("id", acticle.getId());
        values.put("title", acticle.getTitle());
        // The full article goes into data, so a row can be read back into a BaikeActicle with
        // Gson.
        values.put("data", GsonHolder.getInstance().getGson().toJson(acticle));
        values.put("saveTime", System.currentTimeMillis());
        return values;
    }
}
