package com.music.sources.netease.filter;

/** One rule of the list VideoListCacheTask caches: a song id, a name pattern and an uploader. */
public class VideoEntry {
    public final String id;
    public final String name;
    public final String uploadUser;

    public VideoEntry(String id, String name, String uploadUser) {
        this.id = id;
        this.name = name;
        this.uploadUser = uploadUser;
    }

    public String getId() {
        return id;
    }
}
