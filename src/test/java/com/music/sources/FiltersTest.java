/*
 * Robolectric tests of the three lists that hide results: BlacklistChecker, the netease
 * VideoFilter and com.bririnex.data.VideoFilter. Each test stores LIST, encrypted by
 * TripleDesCrypto, under the preference key its checker reads, nulls the checker's static list
 * where it has one, and checks which ids, names and channels match.
 */
package com.music.sources;

import android.app.Application;
import android.preference.PreferenceManager;

import com.bririnex.Constants;
import com.bririnex.TripleDesCrypto;
import com.music.sources.netease.filter.VideoFilter;
import com.selvanix.parser.store.BlacklistChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How each list that hides entries matches; the second entry lacks fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiltersTest {
    /**
     * x1 matches by id, by name " Live " and by uploader chan; the second entry has only an id; x2
     * has an empty name and uploader, and the false results for "Song" and "" show that empty
     * fields match nothing.
     */
    private static final String LIST = "[{\"vd_id\":\"x1\",\"vd_name\":\" Live \",\"upload_user\":\"chan\"},"
            + "{\"vd_id\":\"broken\"},{\"vd_id\":\"x2\",\"vd_name\":\"\",\"upload_user\":\"\"}]";
    private final Application app = RuntimeEnvironment.getApplication();

    private void cache(String key) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, TripleDesCrypto.encrypt(LIST)).commit();
    }

    @Test
    public void blacklistMatchesIdNameAndUploader() {
        cache("listVideosXia");
        BlacklistChecker.blacklist = null;
        assertTrue(BlacklistChecker.isBlocked(app, "x1", "Song", ""));
        // " Live " is expected to match "my LIVE set", "Song (LIVE)" and "Live at home": trimmed,
        // ignoring case, anywhere in the name.
        assertTrue(BlacklistChecker.isBlocked(app, "a", "my LIVE set", ""));
        assertTrue(BlacklistChecker.isBlocked(app, "a", "Song", "chan"));
        assertTrue(BlacklistChecker.isBlocked(app, "x2", "Song", ""));
        assertFalse(BlacklistChecker.isBlocked(app, "a", "Song", ""));
        // A null name gives false even though chan alone blocks when a name is given.
        assertFalse(BlacklistChecker.isBlocked(app, "a", null, "chan"));
    }

    @Test
    public void neteaseFilterMatchesIdNameAndChannel() {
        cache("listVideosNet");
        VideoFilter.entries = null;
        assertTrue(VideoFilter.isFiltered(app, "x1", "Song", ""));
        assertTrue(VideoFilter.isFiltered(app, "a", "Song (LIVE)", ""));
        assertTrue(VideoFilter.isFiltered(app, "a", "Song", "chan"));
        assertTrue(VideoFilter.isFiltered(app, "x2", "Song", ""));
        assertFalse(VideoFilter.isFiltered(app, "a", "Song", ""));
    }

    @Test
    public void neteaseListKeptWhenItsDownloadFails() throws Exception {
        cache("listVideosNet");
        // The list download hits a path the server answers with 404, and AsyncTasks run inline, so
        // the failed refresh is over before x1 is checked against the cached list.
        Constants.auxKey = StandInServer.point() + "/missing";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VideoFilter.refreshCache(app);
        VideoFilter.entries = null;
        assertTrue(VideoFilter.isFiltered(app, "x1", "Song", ""));
    }

    @Test
    public void searchFilterMatchesIdNameAndEitherChannelField() {
        assertFalse(com.bririnex.data.VideoFilter.isExcluded(app, "x1", "Song", "", "", ""));
        cache("listVideos");
        assertTrue(com.bririnex.data.VideoFilter.isExcluded(app, "x1", "Song", "", "", ""));
        assertTrue(com.bririnex.data.VideoFilter.isExcluded(app, "a", "Live at home", "", "", ""));
        assertTrue(com.bririnex.data.VideoFilter.isExcluded(app, "a", "Song", "chan", "", ""));
        // own-1 in the first channel field matches nothing but chan in the second does; with Other
        // there, no field matches.
        assertTrue(com.bririnex.data.VideoFilter.isExcluded(app, "a", "Song", "own-1", "chan", ""));
        assertTrue(com.bririnex.data.VideoFilter.isExcluded(app, "x2", "Song", "", "", ""));
        assertFalse(com.bririnex.data.VideoFilter.isExcluded(app, "a", "Song", "own-1", "Other", ""));
    }
}
