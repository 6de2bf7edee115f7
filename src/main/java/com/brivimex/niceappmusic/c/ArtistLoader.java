/*
 * Groups albums into artists, using AlbumLoader to build the albums from a single sorted song
 * query.
 */
package com.brivimex.niceappmusic.c;

import android.content.Context;

import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.core.entity.ArtistEntity;
import com.brivimex.niceappmusic.util.SettingsStore;

import java.util.ArrayList;

public class ArtistLoader {
    public static String buildSortOrder(Context context) {
        // Combines three settings into one ORDER BY string: artist first, then album within
        // artist, then song within album.
        return SettingsStore.getInstance(context).getArtistSortOrder() + ", " + SettingsStore.getInstance(context).getArtistAlbumSortOrder() + ", " + SettingsStore.getInstance(context).getAlbumSongSortOrder();
    }

    public static ArrayList<ArtistEntity> loadArtists(Context context) {
        return groupArtists(AlbumLoader.groupAlbums(SongLoader.readSongs(SongLoader.querySongsWithSort(context, null, null, buildSortOrder(context)))));
    }

    public static ArrayList<ArtistEntity> groupArtists(ArrayList<AlbumEntity> albums) {
        ArrayList<ArtistEntity> artists = new ArrayList<>();
        if (albums != null) {
            for (AlbumEntity album : albums) {
                // Artists appear in the order of their first album, and each artist's albums keep
                // the order that groupAlbums produced; nothing is re-sorted.
                findOrCreateArtist(artists, album.getArtistId()).albums.add(album);
            }
        }
        return artists;
    }

    private static ArtistEntity findOrCreateArtist(ArrayList<ArtistEntity> artists, int artistId) {
        for (ArtistEntity artist : artists) {
            // An artist is matched by the artist id of the first song of its first album, so it
            // needs a non-empty first album to be found again.
            if (!artist.albums.isEmpty() && !artist.albums.get(0).songs.isEmpty() && artist.albums.get(0).songs.get(0).getArtistId() == artistId) {
                return artist;
            }
        }
        ArtistEntity artist = new ArtistEntity();
        artists.add(artist);
        return artist;
    }
}
