// Stand-in for the device's MediaStore (authority "media"), backed by SQLite; not the real provider.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the host's MediaStore (authority "media"): one SQLite table of audio rows with the
 * columns the app's loaders read. Selections, arguments and sort orders go to SQLite as given.
 * The start and the tests register it; the app's main code never does.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                        + " title TEXT, title_key TEXT, track INTEGER DEFAULT 0, year INTEGER DEFAULT 0,"
                        + " duration INTEGER, _data TEXT, date_modified INTEGER, album_id INTEGER, album TEXT,"
                        + " album_key TEXT, artist_id INTEGER, artist TEXT, artist_key TEXT, _size INTEGER,"
                        + " is_music INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Fills the sort keys the way the real store does (lower case), then adds the row. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        for (String column : new String[]{"title", "album", "artist"}) {
            if (values.getAsString(column) != null) {
                values.put(column + "_key", values.getAsString(column).toLowerCase());
            }
        }
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("audio", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("audio", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/audio";
    }
}
