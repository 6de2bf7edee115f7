package com.music.sources;

import android.app.Application;
import android.preference.PreferenceManager;

import com.evgenii.jsevaluator.JsEvaluator;
import com.music.source.MusicProvider;
import com.music.sources.archive.ArchiveSearch;
import com.music.sources.ccmixter.CcmixterSearch;
import com.music.sources.netease.NeteaseSearch;
import com.music.sources.netease.filter.VideoFilter;
import com.nodeapi.server.NodeApi;
import com.selvanix.model.SongInfo;
import com.selvanix.parser.XiamiSongParser;
import com.selvanix.parser.store.BlacklistChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.StandInServer.offMain;

/** Each source searched on the stand-in, with the lists that hide entries fetched by MusicProvider.init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startWithServedLists() throws Exception {
        StandInServer.point();
        BlacklistChecker.blacklist = null;
        VideoFilter.entries = null;
        MusicProvider.init(app, NodeApi.port);
        // Polls every 10 ms, with no time limit, off the main thread while offMain idles the
        // Looper, since init is expected to store the lists in the background.
        offMain(() -> {
            while (!PreferenceManager.getDefaultSharedPreferences(app).getAll().keySet()
                    .containsAll(Arrays.asList("listVideos", "listVideosXia", "listVideosNet"))) {
                Thread.sleep(10);
            }
            return null;
        });
    }

    @Test
    public void ccmixterListsMatchingUploadsAndSkipsOnesWithoutFile() throws Exception {
        // "rock music" matches road02 and night04; the title "Blue Road: Live" is expected as
        // "Blue Road- Live", and night04 is kept although listed. rain03 matches "rain" but has no
        // file, and jazz matches nothing.
        List<SongInfo> songs = offMain(() -> new CcmixterSearch().search("rock music"));
        assertEquals(Arrays.asList("Blue Road- Live", "Night Train"), titles(songs));
        assertEquals(StandInServer.audio(StandInServer.CATALOG[1], "mp3"), songs.get(0).getFileUrl());
        assertEquals(0, offMain(() -> new CcmixterSearch().search("rain")).size());
        assertEquals(0, offMain(() -> new CcmixterSearch().search("jazz")).size());
    }

    @Test
    public void ccmixterGivesNothingWhenTheFetchFails() throws Exception {
        // A path the server answers with 404; point() in the @Before resets baseUrl for later
        // tests.
        CcmixterSearch.baseUrl = StandInServer.point() + "/missing";
        assertEquals(0, offMain(() -> new CcmixterSearch().search("rock")).size());
    }

    @Test
    public void archiveListsMatchingItems() throws Exception {
        List<SongInfo> songs = offMain(() -> new ArchiveSearch().search("rain"));
        // The catalog title Rain/Shine is expected with a backslash, and rain03 is listed although
        // the server has no audio for it.
        assertEquals(Arrays.asList("Rain\\Shine"), titles(songs));
        assertEquals("rain03", songs.get(0).getId());
        assertEquals(0, offMain(() -> new ArchiveSearch().search("jazz")).size());
    }

    @Test
    public void neteaseListsMatchingSongsButListedOnes() throws Exception {
        assertEquals(Arrays.asList("Blue Road- Live"), titles(offMain(() -> new NeteaseSearch().search(app, "music blue"))));
        assertEquals(0, offMain(() -> new NeteaseSearch().search(app, "jazz")).size());
    }

    @Test
    public void xiamiListsMatchingSongsButListedOnesUpToABrokenEntry() throws Exception {
        List<SongInfo> songs = offMain(() -> new XiamiSongParser().parseSongs(app, "music"));
        // "music" matches all four songs: rain03, which /info sends without a file, is expected to
        // be missing, and night04 is left out as listed, as the "rails" search shows.
        assertEquals(Arrays.asList("Summer Waves", "Blue Road- Live"), titles(songs));
        assertEquals(StandInServer.audio(StandInServer.CATALOG[0], "mp3"), songs.get(0).getFileUrl());
        assertEquals(Arrays.asList("Blue Road- Live"), titles(offMain(() -> new XiamiSongParser().parseSongs(app, "rails"))));
        assertEquals(0, offMain(() -> new XiamiSongParser().parseSongs(app, "jazz")).size());
    }

    @Test
    public void youTubeListsMatchingVideosButListedOnes() throws Exception {
        JsEvaluator evaluator = new JsEvaluator(app);
        // "the rails" matches road02 and night04; only road02 is kept, with its duration 4:02
        // expected in the lyrics field.
        List<SongInfo> songs = offMain(() -> MusicProvider.searchYouTube("the rails", evaluator, null));
        assertEquals(Arrays.asList("Blue Road- Live"), titles(songs));
        assertEquals("4:02", songs.get(0).getLyrics());
        assertEquals(0, offMain(() -> MusicProvider.searchYouTube("jazz", evaluator, null)).size());
    }

    /** This test holds the main Looper, so no answer is delivered: each source waits out its time. */
    @Test
    public void sourcesGiveNothingWhenTheAnswerMissesTheWait() throws Exception {
        JsEvaluator evaluator = new JsEvaluator(app);
        List<FutureTask<ArrayList<SongInfo>>> searches = Arrays.asList(
                new FutureTask<>(() -> new ArchiveSearch().search("rock")),
                new FutureTask<>(() -> new NeteaseSearch().search(app, "rock")),
                new FutureTask<>(() -> MusicProvider.searchYouTube("rock", evaluator, null)));
        long start = System.currentTimeMillis();
        for (FutureTask<ArrayList<SongInfo>> search : searches) {
            new Thread(search).start();
        }
        for (FutureTask<ArrayList<SongInfo>> search : searches) {
            assertEquals(0, search.get().size());
        }
        // As the searches run in parallel, 15 s is the wait of the slowest, not their sum, and
        // shows they timed out rather than failing fast.
        assertTrue(System.currentTimeMillis() - start >= 15000);
    }

    private static List<String> titles(List<SongInfo> songs) {
        List<String> titles = new ArrayList<>();
        for (SongInfo song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
