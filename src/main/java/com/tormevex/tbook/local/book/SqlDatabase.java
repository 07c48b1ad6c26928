package com.tormevex.tbook.local.book;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevex.base.ETApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tbook DAOs: getDatabase() opens the app's tbook database for one statement and
 * closes it again.
 */
public class SqlDatabase {
    public static final String DB_NAME = "tbook.db";

    public Database getDatabase() {
        return new Database();
    }

    public static class Database {

        private SQLiteDatabase open() {
            return SQLiteDatabase.openOrCreateDatabase(ETApplication.getInstance().getDatabasePath(DB_NAME), null);
        }

        /**
         * Every column of every row as text. Throws when the SQL fails, e.g. on a missing table.
         */
        public List<String[]> query(String sql, String[] args) {
            SQLiteDatabase db = open();
            try {
                Cursor cursor = db.rawQuery(sql, args);
                List<String[]> rows = new ArrayList<String[]>();
                try {
                    while (cursor.moveToNext()) {
                        String[] row = new String[cursor.getColumnCount()];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = cursor.getString(i);
                        }
                        rows.add(row);
                    }
                } finally {
                    cursor.close();
                }
                return rows;
            } finally {
                db.close();
            }
        }

        public void execute(String sql) {
            execute(sql, new String[]{});
        }

        public void execute(String sql, String[] args) {
            SQLiteDatabase db = open();
            try {
                db.execSQL(sql, args);
            } finally {
                db.close();
            }
        }
    }
}
