/*
 * Builds album groups from one song query. The songs arrive in an order set in the settings, are
 * bucketed by album id, and each bucket is then sorted by track number.
 */
package com.brivimex.niceappmusic.c;

import android.content.Context;

import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumLoader {

    public static String buildSortOrder(Context context) {
        // Joins the album sort setting and the album-song sort setting into one ORDER BY string of
        // the form "albumSort, songSort".
        return SettingsStore.getInstance(context).getAlbumSortOrder() +
                ", " + SettingsStore.getInstance(context).getAlbumSongSortOrder();
    }

    public static ArrayList<AlbumEntity> loadAlbums(Context context) {
        return groupAlbums(SongLoader.readSongs(SongLoader.querySongsWithSort(context, null, null, buildSortOrder(context))));
    }

    public static ArrayList<AlbumEntity> groupAlbums(ArrayList<AudioEntity> songs) {
        ArrayList<AlbumEntity> albums = new ArrayList<>();
        if (songs != null) {
            for (AudioEntity song : songs) {
                // Albums appear in the order in which each album id first occurs in the query; the
                // lookup scans all albums found so far.
                findOrCreateAlbum(albums, song.getAlbumId()).songs.add(song);
            }
        }
        for (AlbumEntity album : albums) {
            sortTracks(album);
        }
        return albums;
    }

    private static AlbumEntity findOrCreateAlbum(ArrayList<AlbumEntity> albums, int albumId) {
        for (AlbumEntity album : albums) {
            // An album carries no id of its own here; it is matched by its first song's album id.
            // This works because a new album receives its first song right after it is created.
            if (!album.songs.isEmpty() && album.songs.get(0).getAlbumId() == albumId) {
                return album;
            }
        }
        AlbumEntity album = new AlbumEntity();
        albums.add(album);
        return album;
    }

    private static int compareTrackNumber(AudioEntity first, AudioEntity second) {
        return first.getTrackNumber() - second.getTrackNumber();
    }

    private static void sortTracks(AlbumEntity album) {
        // Collections.sort is stable, so songs with equal track numbers keep their query order;
        // for example, A(3), B(1), C(3) become B, A, C.
        Collections.sort(album.songs, (first, second) -> compareTrackNumber(first, second));
    }

}
