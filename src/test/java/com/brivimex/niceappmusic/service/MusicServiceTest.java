/*
 * Checks MusicService's queue rules on a three-song library: stepping with next and previous, what
 * each repeat mode does at either end and when a song completes, shuffle order, recently played
 * and removing the playing song. Each test builds a created service and drives it directly.
 * openQueue sets the queue and start index, and its third argument decides whether playback
 * starts. repeat() cycles the mode until it reaches the mode wanted.
 */
package com.brivimex.niceappmusic.service;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.PlaylistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The queue rules playback rests on: moving past either end under each repeat mode, and shuffle. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private MusicService service;
    private List<AudioEntity> songs;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        service = Robolectric.buildService(MusicService.class).create().get();
        songs = SongLoader.getAllSongs(service);
        // Every index used below (0 to 2) relies on exactly three songs.
        assertEquals(3, songs.size());
    }

    private String current() {
        return service.getCurrentAudio().getId();
    }

    /**
     * cycleRepeat only steps to the next mode, so it loops until the wanted mode comes round.
     */
    private void repeat(int mode) {
        while (service.getRepeatMode() != mode) {
            service.cycleRepeat();
        }
    }

    @Test
    public void aStartedSongGoesIntoRecentlyPlayed() {
        // With false, openQueue leaves recently played empty; only play() records the song.
        service.openQueue(songs, 1, false);
        assertTrue(PlaylistManager.getInstance().getRecentlyPlayedPlaylist(service).getItems().isEmpty());
        service.play();
        assertEquals(songs.get(1).getId(),
                PlaylistManager.getInstance().getRecentlyPlayedPlaylist(service).getItems().get(0).getId());
    }

    @Test
    public void nextAndPreviousInsideTheQueueStepByOne() {
        // From 1, next gives 2, and two previous steps give 0.
        service.openQueue(songs, 1, true);
        service.next();
        assertEquals(songs.get(2).getId(), current());
        service.previous();
        service.previous();
        assertEquals(songs.get(0).getId(), current());
        assertTrue(service.isPlaying());
    }

    @Test
    public void nextAtTheEndStopsWithRepeatOffAndWrapsOtherwise() {
        // At the last song with repeat off there is no next: next() keeps the song, stops it and
        // rewinds to 0.
        service.openQueue(songs, 2, true);
        assertNull(service.getNext());
        service.next();
        assertEquals(songs.get(2).getId(), current());
        assertFalse(service.isPlaying());
        assertEquals(0, service.getPosition());

        // Under repeat all, the same end wraps round to the first song and keeps playing.
        repeat(MusicService.REPEAT_MODE_ALL);
        service.openQueue(songs, 2, true);
        assertEquals(songs.get(0).getId(), service.getNext().getId());
        service.next();
        assertEquals(songs.get(0).getId(), current());
        assertTrue(service.isPlaying());
    }

    @Test
    public void previousAtTheStartRestartsWithRepeatOffAndWrapsOtherwise() {
        service.openQueue(songs, 0, true);
        // At the first song with repeat off, previous rewinds from 5000 ms to 0 instead of moving;
        // under repeat all it wraps to the last song.
        service.seekTo(5000);
        service.previous();
        assertEquals(songs.get(0).getId(), current());
        assertEquals(0, service.getPosition());
        assertTrue(service.isPlaying());

        repeat(MusicService.REPEAT_MODE_ALL);
        service.openQueue(songs, 0, true);
        service.previous();
        assertEquals(songs.get(2).getId(), current());
        assertTrue(service.isPlaying());
    }

    @Test
    public void aSongEndingReplaysUnderRepeatOneAndMovesOnOtherwise() {
        service.openQueue(songs, 2, true);
        repeat(MusicService.REPEAT_MODE_THIS);
        // A null player is passed, as the service is treated as handling a finished track: repeat
        // one replays song 2, and repeat all moves on to song 0.
        service.onCompletion(null);
        assertEquals(songs.get(2).getId(), current());
        assertTrue(service.isPlaying());
        repeat(MusicService.REPEAT_MODE_ALL);
        service.onCompletion(null);
        assertEquals(songs.get(0).getId(), current());
    }

    @Test
    public void shuffleKeepsTheCurrentSongFirstAndOffRestoresTheOrder() {
        // Five runs, because a single shuffle could keep the order by chance.
        for (int run = 0; run < 5; run++) {
            service.openQueue(songs, 1, true);
            service.toggleShuffle();
            assertEquals(songs.get(1).getId(), service.getQueue().get(0).getId());
            assertEquals(songs.get(1).getId(), current());
            assertEquals(3, service.getQueue().size());
            service.toggleShuffle();
            // Turning shuffle off restores the original order and keeps the current song.
            assertEquals(new ArrayList<>(songs), service.getQueue());
            assertEquals(songs.get(1).getId(), current());
        }
        // With shuffle left on, opening a new queue puts its start song first.
        service.toggleShuffle();
        service.openQueue(songs, 2, true);
        assertEquals(songs.get(2).getId(), service.getQueue().get(0).getId());
        assertEquals(songs.get(2).getId(), current());
    }

    @Test
    public void removingThePlayingSongStopsAndNextGoesToTheOneAfterIt() {
        service.openQueue(songs, 1, true);
        // Removing the playing song stops playback, and next then goes to the song that followed
        // it.
        service.removeAudio(songs.get(1));
        assertFalse(service.isPlaying());
        assertEquals(2, service.getQueue().size());
        service.next();
        assertEquals(songs.get(2).getId(), current());
    }
}
