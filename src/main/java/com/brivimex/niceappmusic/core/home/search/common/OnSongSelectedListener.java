/*
 * Receives the song whose download button the user tapped in the search results.
 */
package com.brivimex.niceappmusic.core.home.search.common;

import com.selvanix.model.SongInfo;

public interface OnSongSelectedListener {
    public void onSongSelected(SongInfo song);
}
