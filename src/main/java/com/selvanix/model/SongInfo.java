/*
 * Mutable holder for one track's metadata: id, source tag, artist, title, album, cover and file
 * URLs, lyrics, and availability and playability flags. A parser fills it through the setters and
 * callers read it back through the getters. Values are stored exactly as given, so null or empty
 * strings pass straight through.
 */
package com.selvanix.model;

public class SongInfo {

    /**
     * The blacklist check compares this value for exact equality against each entry's video id.
     */
    private String id;
    private String source;
    private String artist;
    private String title;
    private String album;
    private String cover;
    /**
     * XiamiSongParser.extractFileUrl returns this value unchanged.
     */
    private String fileUrl;
    private String lyrics;
    private boolean available;
    private boolean playable;
    private boolean locked = false;
    private int trackNumber;

    public String getLyrics() {
        return lyrics;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getAlbum() {
        return album;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isPlayable() {
        return playable;
    }

    public String getCover() {
        return cover;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getArtist() {
        return artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The returned title has already had "/" turned into "\" and ":" turned into "-" by the
     * parser.
     */
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

}
