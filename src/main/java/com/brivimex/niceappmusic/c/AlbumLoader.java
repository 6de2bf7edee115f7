package com.brivimex.niceappmusic.c;

import android.content.Context;

import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumLoader {

    /**
     * Builds one ORDER BY clause: album order first, then song order within each album. For
     * example, settings `A` and `B` give `"A, B"`.
     */
    public static String buildSummary(Context context) {
        return SettingsStore.getInstance(context).getAlbumSortOrder() +
                ", " + SettingsStore.getInstance(context).getAlbumSongSortOrder();
    }

    public static ArrayList<AlbumEntity> loadAlbums(Context context) {
        return groupAlbums(SongLoader.readSongs(SongLoader.querySongsWithSort(context, null, null, buildSummary(context))));
    }

    /**
     * Groups songs by album id in the order albums first appear in the query. Songs in each album
     * are then re-sorted by track number. Null input gives an empty list.
     */
    public static ArrayList<AlbumEntity> groupAlbums(ArrayList<AudioEntity> arrayList) {
        ArrayList<AlbumEntity> arrayList2 = new ArrayList<>();
        if (arrayList != null) {
            for (AudioEntity audioEntity : arrayList) {
                findOrCreateAlbum(arrayList2, audioEntity.getAlbumId()).songs.add(audioEntity);
            }
        }
        for (AlbumEntity sortTracks : arrayList2) {
            sortTracks(sortTracks);
        }
        return arrayList2;
    }

    /**
     * Matches on the album id of an album's first song. Every album created here gets a song
     * straight away, so stored albums are never empty.
     */
    private static AlbumEntity findOrCreateAlbum(ArrayList<AlbumEntity> arrayList, int i) {
        for (AlbumEntity albumEntity : arrayList) {
            if (!albumEntity.songs.isEmpty() && albumEntity.songs.get(0).getAlbumId() == i) {
                return albumEntity;
            }
        }
        AlbumEntity albumEntity2 = new AlbumEntity();
        arrayList.add(albumEntity2);
        return albumEntity2;
    }

    private static int compareTrackNumber(AudioEntity audioEntity, AudioEntity audioEntity2) {
        return audioEntity.getTrackNumber() - audioEntity2.getTrackNumber();
    }

    private static void sortTracks(AlbumEntity albumEntity) {
        // `Collections.sort` is stable, so songs with equal track numbers keep their query order.
        Collections.sort(albumEntity.songs, (audioEntity, audioEntity2) -> compareTrackNumber(audioEntity, audioEntity2));
    }

}
