/*
 * Carries a search's title, artist, keyword and an integer type, all written through setters;
 * nothing here reads the fields back.
 */
package com.brivimex.niceappmusic.core.home.search.common.model;

public class SearchParams {

    private String title;
    private String artist;
    private String keyword;

    private int type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setType(int type) {
        this.type = type;
    }
}
