package com.music.source;

import android.app.Activity;
import android.app.Application;

import com.evgenii.jsevaluator.JsEvaluator;
import com.selvanix.model.SongInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static standin.StandInServer.CATALOG;
import static standin.StandInServer.audio;
import static standin.StandInServer.offMain;

/** The source chosen for a search page, and a tapped result resolved, by the remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceTest {

    @Before
    public void nameTheSettings() throws Exception {
        StandInServer.point();
        // The hidden names stay hidden: the tests name the settings with tokens of their own.
        MusicProvider.keySourceType = "key-a";
        MusicProvider.keyWithApiKey = "key-b";
        MusicProvider.keyPlainLink = "key-c";
        MusicProvider.keyM4a = "key-d";
        MusicProvider.sourceYouTube = "src-a";
        MusicProvider.sourceNetease = "src-b";
        MusicProvider.sourceXiami = "src-c";
        MusicProvider.sourceCcmixter = "src-d";
        MusicProvider.sourceArchive = "src-e";
    }

    @After
    public void blankTheSettings() {
        // The fields are static, so without this the tokens would stay set for later tests.
        MusicProvider.keySourceType = MusicProvider.keyWithApiKey = MusicProvider.keyPlainLink = "";
        MusicProvider.keyM4a = MusicProvider.sourceYouTube = MusicProvider.sourceNetease = "";
        MusicProvider.sourceXiami = MusicProvider.sourceCcmixter = MusicProvider.sourceArchive = "";
    }

    @Test
    public void searchGoesToTheSourceNamedForThePage() throws Exception {
        // key-a "1" turns search on, and ms_source maps each page to a source token; the expected
        // sources trace src-e to archive, src-b to netease, src-c to xiami, src-a to "Y" and src-d
        // to ccmixter.
        StandInServer.serveConfig(new JSONObject().put("key-a", "1").put("ms_source", new JSONObject()
                .put("1", "src-e").put("2", "src-b").put("3", "src-c").put("4", "src-a").put("5", "src-d")));
        assertEquals("archive", sourceOfFirstResult(1));
        assertEquals("netease", sourceOfFirstResult(2));
        assertEquals("xiami", sourceOfFirstResult(3));
        assertEquals("Y", sourceOfFirstResult(4));
        assertEquals("ccmixter", sourceOfFirstResult(5));
        // With the device's own country in the restricted list, page 1 is expected to give
        // ccmixter instead of archive; the finally empties the static list even if the assertion
        // fails.
        RegionChecker.restrictedRegions = new String[]{Locale.getDefault().getCountry()};
        try {
            assertEquals("ccmixter", sourceOfFirstResult(1));
        } finally {
            RegionChecker.restrictedRegions = new String[0];
        }
        // With key-a "0" the search is expected to be empty even for a mapped page, and even
        // without an evaluator or activity.
        StandInServer.serveConfig(new JSONObject().put("key-a", "0").put("ms_source", new JSONObject().put("1", "src-e")));
        assertEquals(0, offMain(() -> new SourceSearch().searchSources(1, "road", null, null)).size());
    }

    @Test
    public void tappedResultResolvesBySource() throws Exception {
        String mp3 = audio(CATALOG[1], "mp3");
        StandInServer.serveConfig(new JSONObject().put("key-c", true));
        assertEquals(audio(CATALOG[1], "m4a"), resolve("Y", "road02", null));
        // With key-c off and key-b on, results resolve by id to the mp3 link, so rain03, which the
        // catalog serves without audio, gives an empty string; src-d with no id and src-c are
        // expected to yield the file URL, and an unknown source an empty string.
        StandInServer.serveConfig(new JSONObject().put("key-c", false).put("key-b", true).put("key-d", false));
        assertEquals(mp3, resolve("Y", "road02", null));
        assertEquals(mp3, resolve("src-b", "road02", null));
        assertEquals(mp3, resolve("src-e", "road02", null));
        assertEquals("", resolve("src-e", "rain03", null));
        assertEquals(mp3, resolve("src-d", null, mp3));
        assertEquals(mp3, resolve("src-c", "road02", mp3));
        assertEquals("", resolve("elsewhere", "road02", mp3));
    }

    @Test
    public void archiveLinkResolvesWhileTheMainThreadWaits() {
        // Called on the main thread with no offMain, so nothing idles the Looper while it waits;
        // it is expected to finish anyway.
        assertEquals(audio(CATALOG[1], "mp3"), new MusicProvider().resolveArchiveUrl("road02"));
    }

    private static String sourceOfFirstResult(int page) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsEvaluator evaluator = new JsEvaluator(activity);
        return offMain(() -> new SourceSearch().searchSources(page, "road", evaluator, activity)).get(0).getSource();
    }

    private static String resolve(String source, String id, String fileUrl) throws Exception {
        SongInfo song = new SongInfo();
        song.setSource(source);
        song.setId(id);
        song.setFileUrl(fileUrl);
        return offMain(() -> new MusicProvider().resolveUrl(song));
    }

}
