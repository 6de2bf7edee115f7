package com.brivimex.niceappmusic.core.entity;

import java.util.ArrayList;

/**
 * An artist as ArtistLoader groups it: its albums, each with at least one song.
 */
public class ArtistEntity {
    public ArrayList<AlbumEntity> albums = new ArrayList<>();

    /** The artist's picture: the cover of its first album. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public String getName() {
        return albums.isEmpty() ? "" : albums.get(0).getArtistName();
    }

    public int getNumberOfSongs() {
        int count = 0;
        for (AlbumEntity album : albums) {
            count += album.getNumberOfSongs();
        }
        return count;
    }

    /** All songs, album after album. */
    public ArrayList<AudioEntity> getSongs() {
        ArrayList<AudioEntity> songs = new ArrayList<>();
        for (AlbumEntity album : albums) {
            songs.addAll(album.getSongs());
        }
        return songs;
    }

    public Image getImage() {
        return new Image(albums.isEmpty() ? "" : albums.get(0).getAlbumArt());
    }
}
