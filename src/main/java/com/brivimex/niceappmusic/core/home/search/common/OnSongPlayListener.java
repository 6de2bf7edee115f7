/*
 * Receives the song the user tapped in the search results, for playback.
 */
package com.brivimex.niceappmusic.core.home.search.common;

import com.selvanix.model.SongInfo;

public interface OnSongPlayListener {
    public void onSongPlay(SongInfo song);
}
