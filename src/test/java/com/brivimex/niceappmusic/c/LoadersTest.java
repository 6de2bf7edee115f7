/*
 * Checks SongLoader, AlbumLoader, ArtistLoader and MusicUtils.isUnknownArtist. The library is
 * installed by AppRule.installLibrary before each test. Each test adds songs with SampleSongs.add
 * and may set album years in the media store. The sample holds Blue Road and Morning Light by Ana
 * Sol (album Sunrise) and Night Train by The Rails (album Night Lines), so every expected list
 * mixes those three with the songs a test adds. Songs come back named by file display name, and
 * lengths come back as text.
 */
package com.brivimex.niceappmusic.c;

import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.core.entity.ArtistEntity;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;
import standin.SampleSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The loaders over the sample library plus the songs each test adds. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void albumsAndArtistsGroupTheSongsInTheirSortOrder() throws Exception {
        // Afterglow joins album 1, Sunrise, as track 3 after the two sample tracks. Zero Hour
        // opens a new album 3, Afternoon, under artist 2, The Rails.
        add("Afterglow", "Ana Sol", "Sunrise", 1, 1, 3, 30000);
        add("Zero Hour", "The Rails", "Afternoon", 3, 2, 1, 30000);
        // add takes no year, so years are written straight to the store. Afternoon gets 2020 and
        // album 2 gets 2010, which gives The Rails two albums that can be ordered by year.
        year(3, 2020);
        year(2, 2010);

        List<String> songs = new ArrayList<>();
        for (AudioEntity song : SongLoader.getAllSongs(app)) {
            songs.add(song.getTitle());
        }
        // Titles are file names, so the artist prefix from add leads each one. Sample and added
        // songs interleave in alphabetical order.
        assertEquals(Arrays.asList("Ana Sol - Afterglow.wav", "Ana Sol - Blue Road.wav", "Ana Sol - Morning Light.wav",
                "The Rails - Night Train.wav", "The Rails - Zero Hour.wav"), songs);

        ArrayList<AlbumEntity> albums = AlbumLoader.loadAlbums(app);
        List<String> titles = new ArrayList<>();
        for (AlbumEntity album : albums) {
            titles.add(album.getTitle() + " " + album.getNumberOfSongs());
        }
        // Albums run alphabetically with song counts. Sunrise now counts 3: its two sample songs
        // plus Afterglow.
        assertEquals(Arrays.asList("Afternoon 1", "Night Lines 1", "Sunrise 3"), titles);
        List<Integer> tracks = new ArrayList<>();
        // Index 2 is Sunrise in that order. Its songs are expected by track number: the sample's 1
        // and 2, then Afterglow's 3.
        for (AudioEntity song : albums.get(2).getSongs()) {
            tracks.add(song.getTrackNumber());
        }
        assertEquals(Arrays.asList(1, 2, 3), tracks);

        ArrayList<ArtistEntity> artists = ArtistLoader.loadArtists(app);
        // Two artists, each with its song count: Ana Sol has two sample songs plus Afterglow, and
        // The Rails has Night Train plus Zero Hour.
        assertEquals(2, artists.size());
        assertEquals("Ana Sol", artists.get(0).getName());
        assertEquals(3, artists.get(0).getNumberOfSongs());
        assertEquals("The Rails", artists.get(1).getName());
        assertEquals(2, artists.get(1).getNumberOfSongs());
        // The newest album of an artist comes first.
        assertEquals("Afternoon", artists.get(1).albums.get(0).getTitle());
        assertEquals("Night Lines", artists.get(1).albums.get(1).getTitle());
    }

    @Test
    public void songsCarryTheirLengthAsMinutesAndSeconds() throws Exception {
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, so this length shows hours as 1:02:05. 9000 ms
        // is 9 s, shown as 0:09, with seconds padded to two digits.
        add("Long Set", "Ana Sol", "Sunrise", 1, 1, 4, 3725000);
        add("Intro", "Ana Sol", "Sunrise", 1, 1, 0, 9000);

        List<String> times = new ArrayList<>();
        for (AudioEntity song : SongLoader.getAllSongs(app)) {
            times.add(song.getDurationText());
        }
        // Title order: Blue Road, Intro, Long Set, Morning Light, Night Train.
        assertEquals(Arrays.asList("4:02", "0:09", "1:02:05", "3:05", "1:01"), times);
    }

    @Test
    public void aSongWithoutArtistCountsAsUnknown() throws Exception {
        // A null artist makes add name the file with the x prefix. Artist id 9 belongs to no other
        // song.
        add("Demo", null, "Sunrise", 1, 9, 5, 1000);

        String artist = null;
        // The song is found through the music folder path and then by its file name ending, since
        // its prefix is x rather than an artist.
        for (AudioEntity song : SongLoader.getSongsByPath(app, Host.musicDir().getPath())) {
            if (song.getTitle().endsWith("Demo.wav")) {
                artist = song.getArtist();
            }
        }
        // Whatever the loader stores for a missing artist must count as unknown.
        assertTrue(MusicUtils.isUnknownArtist(artist));
        assertTrue(MusicUtils.isUnknownArtist("Unknown Artist"));
        // "Unknown Artist" and a padded "<UNKNOWN>" are accepted. The lower-case "unknown artist"
        // and the empty string are not.
        assertTrue(MusicUtils.isUnknownArtist(" <UNKNOWN> "));
        assertFalse(MusicUtils.isUnknownArtist("Ana Sol"));
        assertFalse(MusicUtils.isUnknownArtist("unknown artist"));
        assertFalse(MusicUtils.isUnknownArtist(""));
    }

    /**
     * Writes artist - title.wav into the host music folder and registers it through
     * SampleSongs.add, with its tags, album and artist ids, track number and length in ms.
     */
    private void add(String title, String artist, String album, int albumId, int artistId, int track, int ms)
            throws Exception {
        File file = new File(Host.musicDir(), (artist == null ? "x" : artist) + " - " + title + ".wav");
        SampleSongs.add(app, file, title, artist, album, albumId, artistId, track, ms);
    }

    private void year(int albumId, int year) {
        // Updates every media-store row with the given album_id, so all songs of that album share
        // the year.
        ContentValues values = new ContentValues();
        values.put("year", year);
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "album_id=?",
                new String[]{String.valueOf(albumId)});
    }
}
