package com.brivimex.niceappmusic.c;

import android.content.Context;

import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.core.entity.ArtistEntity;
import com.brivimex.niceappmusic.util.SettingsStore;

import java.util.ArrayList;

public class ArtistLoader {
    /**
     * Three-level ORDER BY: artist, then album within each artist, then song within each album.
     */
    public static String buildSummary(Context context) {
        return SettingsStore.getInstance(context).getArtistSortOrder() + ", " + SettingsStore.getInstance(context).getArtistAlbumSortOrder() + ", " + SettingsStore.getInstance(context).getAlbumSongSortOrder();
    }

    public static ArrayList<ArtistEntity> loadArtists(Context context) {
        return groupArtists(AlbumLoader.groupAlbums(SongLoader.readSongs(SongLoader.querySongsWithSort(context, null, null, buildSummary(context)))));
    }

    /**
     * Groups albums by artist id, keeping first-seen order; the albums are added unchanged. Null
     * input gives an empty list.
     */
    public static ArrayList<ArtistEntity> groupArtists(ArrayList<AlbumEntity> arrayList) {
        ArrayList<ArtistEntity> arrayList2 = new ArrayList<>();
        if (arrayList != null) {
            for (AlbumEntity albumEntity : arrayList) {
                findOrCreateArtist(arrayList2, albumEntity.getArtistId()).albums.add(albumEntity);
            }
        }
        return arrayList2;
    }

    private static ArtistEntity findOrCreateArtist(ArrayList<ArtistEntity> arrayList, int i) {
        for (ArtistEntity artistEntity : arrayList) {
            // An album with no songs never matches here, so each such album starts its own artist.
            // Albums from `groupAlbums` always have songs.
            if (!artistEntity.albums.isEmpty() && !artistEntity.albums.get(0).songs.isEmpty() && artistEntity.albums.get(0).songs.get(0).getArtistId() == i) {
                return artistEntity;
            }
        }
        ArtistEntity artistEntity2 = new ArtistEntity();
        arrayList.add(artistEntity2);
        return artistEntity2;
    }
}
