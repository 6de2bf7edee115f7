/*
 * Keeps a search history of title strings in a one-column SQLite table named History inside the
 * History_Manager database, at version 1. saveHistory removes any earlier case-insensitive match
 * of the trimmed title and then inserts it again. getAllHistory reads every stored title, and
 * searchHistory returns up to five titles that contain a fragment. Each of the three opens the
 * writable database itself and closes it before returning, so no connection is held between calls.
 */
package com.brivimex.niceappmusic.core.home.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        super(context, "History_Manager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("SQLite", "MyDatabaseHelper.onCreate ... ");

        String sql = "CREATE TABLE History(" + Columns.History_Title + " TEXT)";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("SQLite", "MyDatabaseHelper.onUpgrade ... ");

        // Raising the version drops the table, so stored history is lost rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS History");

        onCreate(db);
    }

    public void saveHistory(String title) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The stored value is compared with NOCASE collation, so "Hello" and "hello" count as one
        // title; the cursor only tests whether any such row exists.
        Cursor cursor = sqLiteDatabase.query("History", null, Columns.History_Title + "=? COLLATE NOCASE ", new String[]{title.toLowerCase().trim()}, null, null, "1");
        // An earlier row matching the trimmed title in any case is removed before the new row is
        // inserted.
        if (cursor.moveToFirst()) {
            sqLiteDatabase.delete("History", Columns.History_Title + "=? COLLATE NOCASE ", new String[]{title.toLowerCase().trim()});
        }
        ContentValues args = new ContentValues();
        // The new row keeps the caller's casing, trimmed; only the lookup uses the lowercased
        // form.
        args.put(Columns.History_Title, title.trim());
        sqLiteDatabase.insert("History", null, args);
        cursor.close();
        sqLiteDatabase.close();
    }

    public ArrayList<String> getAllHistory() {
        Log.i("SQLite", "MyDatabaseHelper.getAllNotes ... ");
        ArrayList<String> titles = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String sql = "SELECT  * FROM History";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Each row has a single column, so each one yields one title; an empty table gives
                // an empty list.
                titles.add(cursor.getString(cursor.getColumnIndex(Columns.History_Title)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return titles;
    }

    public ArrayList<String> searchHistory(String title) {
        ArrayList<String> titles = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The fragment is wrapped as %term%, so "rock" matches "Classic Rock Hits"; SQLite's LIKE
        // ignores ASCII case by default, and the last argument caps the result at five rows.
        Cursor cursor = sqLiteDatabase.query("History", null, Columns.History_Title + " like ? ", new String[]{"%" + title.toLowerCase().trim() + "%"}, null, null, null, "5");
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(cursor.getColumnIndex(Columns.History_Title)));
        }
        cursor.close();
        sqLiteDatabase.close();
        return titles;
    }

    private class Columns {
        /**
         * The column name used in the table definition and in every query.
         */
        static final String History_Title = "History_Title";
    }
}
