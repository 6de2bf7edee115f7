package com.brivimex.niceappmusic.common;

/**
 * Plain holder for remotely configured values. Every string starts as "", so getters return null
 * only if a setter was given null.
 */
public class RemoteConfig {
    private String title = "";
    private String artist = "";
    private String album = "";
    private String cover = "";
    private String lyricsUrl = "";
    private String genre = "";
    private String year = "";
    private String size = "";
    private String quality = "";
    private String format = "";
    private String bitrate = "";
    private String source = "";
    private String label = "";

    private String footer = "";

    private String note = "";

    /**
     * Defaults to true, while every other flag defaults to false until the config says otherwise.
     */
    private boolean enabled = true;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;

    private boolean flag7;
    private boolean flag8;
    private boolean flag9;
    private boolean flag10;
    private boolean flag11;
    private boolean flag12;
    private boolean flag13;
    private boolean flag14;
    private boolean flag15;
    private boolean flag16;
    private boolean flag17;
    /**
     * Stays 0 when no remote config was available; ConfigLoader sets 45000 on every other path.
     */
    private long timeoutMillis = 0L;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Setters may run in any order; each field is written independently and none checks another.
     */
    public void setFlag1(boolean flag1) {
        this.flag1 = flag1;
    }

    public void setFlag2(boolean flag2) {
        this.flag2 = flag2;
    }

    public void setFlag7(boolean flag7) {
        this.flag7 = flag7;
    }

    public void setFlag9(boolean flag9) {
        this.flag9 = flag9;
    }

    public void setFlag10(boolean flag10) {
        this.flag10 = flag10;
    }


    public void setFlag6(boolean flag6) {
        this.flag6 = flag6;
    }

    public void setFlag11(boolean flag11) {
        this.flag11 = flag11;
    }

    public void setFlag12(boolean flag12) {
        this.flag12 = flag12;
    }

    public void setFlag13(boolean flag13) {
        this.flag13 = flag13;
    }

    public void setFlag14(boolean flag14) {
        this.flag14 = flag14;
    }

    public void setFlag15(boolean flag15) {
        this.flag15 = flag15;
    }

    public void setFlag16(boolean flag16) {
        this.flag16 = flag16;
    }

    public void setFlag17(boolean flag17) {
        this.flag17 = flag17;
    }

    public void setFlag8(boolean flag8) {
        this.flag8 = flag8;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setFlag3(boolean flag3) {
        this.flag3 = flag3;
    }

    public void setFlag4(boolean flag4) {
        this.flag4 = flag4;
    }

    public void setFlag5(boolean flag5) {
        this.flag5 = flag5;
    }

    /**
     * Returns "" when the key was missing from the remote config, so callers can test isEmpty()
     * instead of null.
     */
    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

    public String getLyricsUrl() {
        return lyricsUrl;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }

    public String getSize() {
        return size;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getFooter() {
        return footer;
    }

    public String getNote() {
        return note;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFlag1() {
        return flag1;
    }

    public boolean isFlag7() {
        return flag7;
    }

    public boolean isFlag9() {
        return flag9;
    }

    public boolean isFlag10() {
        return flag10;
    }

    public boolean isFlag2() {
        return flag2;
    }

    public boolean isFlag3() {
        return flag3;
    }

    public boolean isFlag4() {
        return flag4;
    }

    public boolean isFlag5() {
        return flag5;
    }

    public boolean isFlag6() {
        return flag6;
    }
}
