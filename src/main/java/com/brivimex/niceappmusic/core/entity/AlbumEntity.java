package com.brivimex.niceappmusic.core.entity;

import java.util.ArrayList;

/**
 * An album as AlbumLoader groups it: its songs, never empty. Title, artist and cover come from the
 * first song.
 */
public class AlbumEntity {
    public ArrayList<AudioEntity> songs = new ArrayList<>();

    private AudioEntity firstSong() {
        return songs.isEmpty() ? AudioEntity.EMPTY : songs.get(0);
    }

    public String getTitle() {
        return firstSong().getAlbum();
    }

    public int getArtistId() {
        return firstSong().getArtistId();
    }

    public String getArtistName() {
        return firstSong().getArtist();
    }

    public ArrayList<AudioEntity> getSongs() {
        return songs;
    }

    public int getNumberOfSongs() {
        return songs.size();
    }

    /** The same count under the name the album screen uses. */
    public int getNumberSong() {
        return songs.size();
    }

    /** The album-art URI string of the album's songs. */
    public String getAlbumArt() {
        return firstSong().getAlbumArtPath();
    }

    /** The same cover under the name the album screen uses. */
    public String getImage() {
        return getAlbumArt();
    }
}
