/*
 * Reads songs from the MediaStore audio table into AudioEntity objects. querySongsWithSort adds a
 * filter for music files with a display name to any selection and returns a cursor, or null when
 * the query throws. readSongs and readFirstSong turn that cursor into a list or a single song and
 * close it. readSong reads columns by position in the fixed projection, while getSongsByPath runs
 * its own substring search on the file path with a separate column list.
 */
package com.brivimex.niceappmusic.c;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.SettingsStore;
import com.brivimex.niceappmusic.util.MusicUtils;

import java.util.ArrayList;

public class SongLoader {
    /**
     * The column order is fixed in the static block, and readSong depends on these positions, so
     * reordering the columns changes which value lands where.
     */
    protected static final String[] projection;

    public static ArrayList<AudioEntity> getAllSongs(Context context) {
        return readSongs(querySongs(context, null, null));
    }

    public static ArrayList<AudioEntity> getSongsByPath(Context context, String search) {
        ArrayList<AudioEntity> songList = new ArrayList<>();
        // The indexes below refer to this column array, not to projection; for example, index 7 is
        // _id here.
        Cursor cursor = queryMediaStore(context, new String[]{"_display_name", "_data", "_size", "artist", "duration", "album", "album_id", "_id", "artist_id", "date_modified"}, "is_music != 0 and _data like ? ", "_id", search);
        if (cursor == null) {
            return songList;
        }
        while (cursor.moveToNext()) {
            // A row whose size or duration fails to parse as a long, or that throws any other
            // exception, is skipped without notice, and the loop moves on.
            try {
                AudioEntity song = new AudioEntity();
                song.setId(cursor.getString(7));
                song.setDisplayName(cursor.getString(0));
                song.setPath(cursor.getString(1));
                song.setSize(Long.parseLong(cursor.getString(2)));
                if (cursor.getString(3) == null) {
                    song.setArtist("unknown");
                } else {
                    song.setArtist(cursor.getString(3));
                }
                song.setDurationText(MusicUtils.formatDuration(Long.parseLong(cursor.getString(4))));
                song.setAlbum(cursor.getString(5));
                song.setAlbumId(cursor.getInt(6));
                song.setArtistId(cursor.getInt(8));
                song.setDateModified(cursor.getInt(9));
                songList.add(song);
            } catch (Exception e) {
            }
        }
        cursor.close();
        return songList;
    }

    // The sort argument is not used; the song sort order from the settings applies.
    private static Cursor queryMediaStore(Context context, String[] columns, String selection, String sortOrder, String search) {
        // The search is wrapped in % wildcards for a substring LIKE match, so "Music" matches any
        // path that contains Music.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, new String[]{"%" + search + "%"}, SettingsStore.getInstance(context).getSongSortOrder());
    }

    public static AudioEntity getSongById(Context context, int id) {
        // Builds the selection "is_music=1 AND _display_name != '' AND _id=?" and returns
        // AudioEntity.EMPTY when no row matches.
        return readFirstSong(querySongs(context, "_id=?", new String[]{String.valueOf(id)}));
    }

    /**
     * Takes ownership of the cursor and closes it; a null or empty cursor gives an empty list.
     */
    public static ArrayList<AudioEntity> readSongs(Cursor cursor) {
        ArrayList<AudioEntity> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                songs.add(readSong(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return songs;
    }

    public static AudioEntity readFirstSong(Cursor cursor) {
        // A null or empty cursor yields AudioEntity.EMPTY, and the cursor is closed either way.
        AudioEntity song = (cursor == null || !cursor.moveToFirst()) ? AudioEntity.EMPTY : readSong(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return song;
    }

    private static AudioEntity readSong(Cursor cursor) {
        // Duration column 4 is read twice: once formatted as text and once as the raw value.
        return new AudioEntity(cursor.getString(0), cursor.getString(1), cursor.getInt(3), "", cursor.getString(5), cursor.getInt(2), cursor.getInt(9), cursor.getString(10), MusicUtils.formatDuration(cursor.getLong(4)), cursor.getLong(6), cursor.getInt(7), cursor.getString(8), cursor.getLong(4), cursor.getLong(11));
    }

    public static Cursor querySongs(Context context, String selection, String[] selectionArgs) {
        return querySongsWithSort(context, selection, selectionArgs, SettingsStore.getInstance(context).getSongSortOrder());
    }

    public static Cursor querySongsWithSort(Context context, String selection, String[] selectionArgs, String sortOrder) {
        String fullSelection;
        // A null or blank selection gets only the base filter; any other selection is appended to
        // it with AND.
        if (selection == null || selection.trim().equals("")) {
            fullSelection = "is_music=1 AND _display_name != ''";
        } else {
            fullSelection = "is_music=1 AND _display_name != '' AND " + selection;
        }
        try {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, fullSelection, selectionArgs, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        String[] columns = new String[12];
        columns[0] = "_id";
        columns[1] = "_display_name";
        columns[2] = "track";
        columns[3] = "year";
        columns[4] = "duration";
        columns[5] = "_data";
        columns[6] = "date_modified";
        columns[7] = "album_id";
        columns[8] = "album";
        columns[9] = "artist_id";
        columns[10] = "artist";
        columns[11] = "_size";
        projection = columns;
    }

}
