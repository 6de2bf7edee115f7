package com.selvanix.parser.store;

/** One rule of the list VideoListTask caches: a video id, a name pattern and an uploader. */
public class BlacklistEntry {
    public final String videoId;
    public final String videoName;
    public final String uploadUser;

    public BlacklistEntry(String videoId, String videoName, String uploadUser) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.uploadUser = uploadUser;
    }

    public String getVideoId() {
        return videoId;
    }
}
