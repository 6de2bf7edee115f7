package com.brivimex.niceappmusic.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song: a MediaStore row (`path` is its file) or an online search result (`fileUrl` is its
 * link, `thumbnailUrl` its cover).
 */
public class AudioEntity extends MediaObject implements Parcelable {
    private static final long serialVersionUID = 1L;

    /** Stands for "no song": the id is "" and there is no path or link. */
    public static final AudioEntity EMPTY = new AudioEntity("", "", 0, "", "", 0, -1, "", "", 0, -1, "", 0, 0);

    private static final String ALBUM_ART_URI = "content://media/external/audio/albumart/";

    private int year;
    public String thumbnailUrl;
    private int trackNumber;
    private int artistId;
    private String artist;
    private String durationText;
    private int albumId;
    private String album;
    private long duration;
    private String fileUrl;
    private String downloadUrl;
    private boolean available;
    private boolean playable;
    private boolean selected;

    public AudioEntity() {
    }

    /** Arguments in SongLoader.readSong's order; local songs pass "" for the thumbnail URL. */
    public AudioEntity(String id, String title, int year, String thumbnailUrl, String path, int trackNumber,
                       int artistId, String artist, String durationText, long dateModified, int albumId,
                       String album, long duration, long size) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.thumbnailUrl = thumbnailUrl;
        this.path = path;
        this.trackNumber = trackNumber;
        this.artistId = artistId;
        this.artist = artist;
        this.durationText = durationText;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.album = album;
        this.duration = duration;
        this.size = size;
    }

    /** The same id under the name the search results compare with. */
    public String getSongId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Library rows read by path carry only the file's display name, which serves as title. */
    public void setDisplayName(String displayName) {
        this.title = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /** The online song's link; null for a song on the device. */
    public String getOnlineLink() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /** Where a download fetches from: the download URL when one was given, else the link. */
    public String getDownloadUrl() {
        return downloadUrl != null ? downloadUrl : fileUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCover(String cover) {
        this.thumbnailUrl = cover;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The album cover as a MediaStore album-art URI string. */
    public String getAlbumArtPath() {
        return ALBUM_ART_URI + albumId;
    }

    /** The picture to show for this song: the cover of an online song, else its album art URI. */
    public String getArtwork() {
        return fileUrl != null ? thumbnailUrl : getAlbumArtPath();
    }

    /** Parcelled through its Java serialization, so both forms carry the same fields. */
    public static final Creator<AudioEntity> CREATOR = new Creator<AudioEntity>() {
        @Override
        public AudioEntity createFromParcel(Parcel in) {
            return (AudioEntity) in.readSerializable();
        }

        @Override
        public AudioEntity[] newArray(int size) {
            return new AudioEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
