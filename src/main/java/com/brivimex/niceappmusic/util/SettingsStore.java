/*
 * Reads app settings from the default SharedPreferences, and each getter supplies its own default
 * when the key was never written. One instance is created on first use and kept for the process.
 * Listener registration passes straight through, so listeners hear about changes to any key.
 */
package com.brivimex.niceappmusic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the held preferences independent of the lifetime
            // of whichever caller asked first.
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final boolean isColoredNotification() {
        return this.preferences.getBoolean("colored_notification", true);
    }

    public final boolean isClassicNotification() {
        return this.preferences.getBoolean("classic_notification", false);
    }

    public final boolean isGaplessPlayback() {
        return this.preferences.getBoolean("gapless_playback", false);
    }

    public final boolean isAudioDucking() {
        return this.preferences.getBoolean("audio_ducking", true);
    }

    public final boolean isAlbumArtOnLockscreen() {
        return this.preferences.getBoolean("album_art_on_lockscreen", true);
    }

    /**
     * Sort-order values are strings shaped as SQL ORDER BY clauses, a single column or several
     * separated by commas, as in "year DESC" or "track, title_key".
     */
    public final String getArtistSortOrder() {
        return this.preferences.getString("artist_sort_order", "artist_key");
    }

    public final String getArtistAlbumSortOrder() {
        return this.preferences.getString("artist_album_sort_order", "year DESC");
    }

    public final String getAlbumSortOrder() {
        return this.preferences.getString("album_sort_order", "album_key");
    }

    public final String getAlbumSongSortOrder() {
        return this.preferences.getString("album_song_sort_order", "track, title_key");
    }

    public final String getSongSortOrder() {
        return this.preferences.getString("song_sort_order", "title_key");
    }

    public final boolean isRememberShuffle() {
        return this.preferences.getBoolean("remember_shuffle", true);
    }
}
