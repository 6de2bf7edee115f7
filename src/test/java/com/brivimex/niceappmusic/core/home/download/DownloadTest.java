/*
 * Drives MainActivity to test downloading and the downloads screen. A download starts either from
 * a search result's button or from MusicPlayer.download. It fetches a link from StandInServer,
 * writes the file into a folder and broadcasts MusicPlayer.DOWNLOAD_DONE, which downloadAndWait
 * waits for. Before the downloads screen is checked, files are registered with SampleSongs.scan so
 * its count and list can include them. The helpers click views and idle the main looper, lay out
 * RecyclerViews so their rows exist, and read row titles. The static source fields set in setUp
 * are blanked in tearDown.
 */
package com.brivimex.niceappmusic.core.home.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.music.source.MusicProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SampleSongs;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.StandInServer.CATALOG;
import static standin.StandInServer.audio;

/** Downloading search results, and the downloads screen over the download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Set by each test from AppRule.startMain. The helpers below read it, so they work only after
     * that call.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        AppRule.enableClicks();
        // The first search page gets its results from the page source on the stand-in server.
        StandInServer.point();
        // The provider fields name key-a and src-a, and the served config maps key-a to 1 and
        // ms_source's 1 to src-a, so config and fields agree.
        MusicProvider.keySourceType = "key-a";
        MusicProvider.sourceYouTube = "src-a";
        StandInServer.serveConfig(new JSONObject().put("key-a", "1").put("ms_source", new JSONObject().put("1", "src-a")));
    }

    @After
    public void tearDown() {
        // These are static and outlive the test, so they are cleared to keep this config out of
        // later tests.
        MusicProvider.keySourceType = MusicProvider.sourceYouTube = "";
    }

    @Test
    public void aDownloadedSearchResultIsSavedInTheChosenFolderCountedAndListed() throws Exception {
        main = AppRule.startMain().get();
        // A two-level folder that does not exist yet, so the download must create both levels.
        File folder = new File(Environment.getExternalStorageDirectory(), "New/Songs");
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("downloadFolder", folder.getPath()).commit();
        assertFalse(folder.exists());
        // Checked before any download, so the later "1 songs" can come only from this file.
        assertEquals("0 songs", count());
        click(main.findViewById(R.id.tab_search));
        ((EditText) main.findViewById(R.id.edtSearch)).setText("summer");
        click(main.findViewById(R.id.icSearch));
        RecyclerView results = main.findViewById(R.id.rvSearchResult);
        // Results arrive off the main thread, so await idles the looper until exactly one row
        // appears.
        AppRule.await(() -> rows(results).size() == 1);
        downloadAndWait(() -> click(rows(results).get(0).findViewById(R.id.imgDownload)));

        // The file is named from the result's title plus the m4a extension of its link, and its
        // bytes must equal what StandInServer serves at that link.
        File file = new File(folder, "Summer Waves.m4a");
        try (InputStream served = new URL(audio(CATALOG[0], "m4a")).openStream()) {
            assertArrayEquals(readAll(served), Files.readAllBytes(file.toPath()));
        }
        // Enters the downloaded file in the media store with its tags, so the count on Home and
        // the downloads list can include it.
        SampleSongs.scan(main, file, "Summer Waves", "Ana Sol", "Summer", 3, 3, 1, 185000);
        // Back returns to Home, where the download count is read again.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("1 songs", count());
        assertEquals(Arrays.asList("Summer Waves.m4a"), openDownloads());
    }

    @Test
    public void fileNamesComeFromTheTitleAndTheLinksExtension() throws Exception {
        main = AppRule.startMain().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Names");
        // Three links share one base and differ only in their last path part and query, so only
        // the naming rules vary.
        String base = StandInServer.start() + "/download/wave01/";
        downloadAndWait(() -> MusicPlayer.download(main, result("AC/DC: Live?", base + "a.m4a?x=1"), folder.getPath()));
        downloadAndWait(() -> MusicPlayer.download(main, result("Plain", base + "clip"), folder.getPath()));
        downloadAndWait(() -> MusicPlayer.download(main, result("", base + "b.ogg"), folder.getPath()));
        String[] names = folder.list();
        Arrays.sort(names);
        // "AC/DC: Live?" becomes "AC_DC_ Live_", with each of / : ? turned into _. The m4a
        // extension is taken from the path, not the x=1 query. "clip" has no extension and gets
        // mp3, and an empty title becomes "song".
        assertEquals(Arrays.asList("AC_DC_ Live_.m4a", "Plain.mp3", "song.ogg"), Arrays.asList(names));
    }

    @Test
    public void aDeadLinkLeavesNothingAndSaysSo() throws Exception {
        main = AppRule.startMain().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Dead");
        // Cleared so the toast awaited below must come from this download.
        ShadowToast.reset();
        // This mp3 link is expected to fail. The test checks that neither file nor folder appears
        // and that a toast explains why.
        MusicPlayer.download(main, result("Rain/Shine", audio(CATALOG[2], "mp3")), folder.getPath());
        AppRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not get the link for this song", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());
    }

    @Test
    public void theDownloadsScreenSortsPlaysAndOffersTheRowMenu() throws Exception {
        main = AppRule.startMain().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "MusicDownload");
        // name, size, modified (s): each order differs.
        Object[][] files = {{"b.mp3", 300, 2000}, {"A.mp3", 100, 3000}, {"c.mp3", 200, 1000}};
        // Each file gets its size in zero bytes and a modified time in seconds turned into ms,
        // then is registered under its own name.
        for (Object[] f : files) {
            File file = new File(folder, (String) f[0]);
            folder.mkdirs();
            Files.write(file.toPath(), new byte[(Integer) f[1]]);
            file.setLastModified((Integer) f[2] * 1000L);
            SampleSongs.scan(main, file, (String) f[0], "Ana Sol", "Sunrise", 1, 1, 1, 60000);
        }
        // The screen opens sorted A to Z by name.
        assertEquals(Arrays.asList("A.mp3", "b.mp3", "c.mp3"), openDownloads());
        // Each row gives the sort entry to tap, then the titles expected after it. Dates: c is
        // 1000 s, b 2000 s, A 3000 s. Sizes: A is 100, c 200, b 300 bytes.
        Object[][] sorts = {{R.id.z_a, "c.mp3", "b.mp3", "A.mp3"}, {R.id.date_ascending, "c.mp3", "b.mp3", "A.mp3"},
                {R.id.date_descending, "A.mp3", "b.mp3", "c.mp3"}, {R.id.size_ascending, "A.mp3", "c.mp3", "b.mp3"},
                {R.id.size_descending, "b.mp3", "c.mp3", "A.mp3"}, {R.id.a_z, "A.mp3", "b.mp3", "c.mp3"}};
        for (Object[] sort : sorts) {
            // The filter dialog is opened again on each pass, and one entry of the newest dialog
            // is tapped.
            click(main.findViewById(R.id.ic_filter));
            click(ShadowDialog.getLatestDialog().findViewById((Integer) sort[0]));
            assertEquals(Arrays.asList(sort[1], sort[2], sort[3]), titles());
        }
        // The chosen order is kept for the next visit.
        click(main.findViewById(R.id.ic_filter));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.size_ascending));
        // Back to Home, then in again through openDownloads, which must show the size-ascending
        // order without another tap.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("A.mp3", "c.mp3", "b.mp3"), openDownloads());

        RecyclerView list = main.findViewById(R.id.rv_download);
        // In size order row 1 is c.mp3. Tapping it plays it, with all three files queued.
        click(rows(list).get(1).findViewById(R.id.item_song));
        assertEquals("c.mp3", MusicPlayer.getCurrentAudio().getTitle());
        assertEquals(3, MusicPlayer.getQueue().size());
        assertTrue(MusicPlayer.isPlaying());

        click(rows(list).get(0).findViewById(R.id.ic_more));
        // The menu dialog's root view is reached through one of its entries, so every other entry
        // can be looked up from it.
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.add_to_playlist).getRootView();
        for (int id : new int[]{R.id.add_to_playlist, R.id.favorite, R.id.share, R.id.delete_song}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // For a downloaded file the remove entry is hidden, while add to playlist, favourite,
        // share and delete are shown.
        assertEquals(View.GONE, menu.findViewById(R.id.remove_song).getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        main = AppRule.startMain().get();
        // Nothing is saved to the download folder in this test, so the list has no rows and the
        // empty text shows.
        assertEquals(Arrays.asList(), openDownloads());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoList).getVisibility());
    }

    /**
     * Builds a search result that has only a title and a download link.
     */
    private static AudioEntity result(String title, String link) {
        AudioEntity audio = new AudioEntity();
        audio.setTitle(title);
        audio.setDownloadUrl(link);
        return audio;
    }

    /** Starts a download and waits for its broadcast. */
    private void downloadAndWait(Runnable start) throws Exception {
        // A one-element array lets the anonymous receiver set the flag. The receiver is registered
        // before start runs, so a broadcast sent quickly is not missed.
        boolean[] done = {false};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        };
        main.registerReceiver(receiver, new IntentFilter(MusicPlayer.DOWNLOAD_DONE));
        start.run();
        AppRule.await(() -> done[0]);
        // Unregistered so a later call's wait is not met by this receiver.
        main.unregisterReceiver(receiver);
    }

    private List<String> openDownloads() {
        // Taps Home's download row and checks that FragmentDownload now fills the content
        // container before its titles are read.
        click(main.findViewById(R.id.rl_download));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof FragmentDownload);
        return titles();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows(main.findViewById(R.id.rv_download))) {
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private String count() {
        // The count reads as a number followed by " songs", even for 1.
        return ((TextView) main.findViewById(R.id.number_song_download)).getText().toString();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void click(View view) {
        // Idling runs whatever the click posted to the main looper, so its effects are visible on
        // the next line.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    private static List<View> rows(RecyclerView list) {
        // An exact 1080 by 4000 px measure and layout makes the list lay out its rows as children.
        // Only rows that fit in 4000 px are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
