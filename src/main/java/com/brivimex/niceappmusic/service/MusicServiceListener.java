package com.brivimex.niceappmusic.service;

/**
 * Callbacks AbsMusicServiceActivity forwards to its screens: the two connection events and one
 * per broadcast MusicService sends.
 */
public interface MusicServiceListener {
    void onMusicServiceConnected();

    void onMusicServiceDisconnected();

    void onMetaChanged();

    void onQueueChanged();

    void onPlayStateChanged();

    void onMediaStoreChanged();

    void onRepeatModeChanged();

    void onShuffleModeChanged();
}
