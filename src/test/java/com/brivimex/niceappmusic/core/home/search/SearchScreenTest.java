/*
 * Opens the search screen from Home, with requests answered by StandInServer, and checks history
 * and remote suggestions, the four source tabs, and playing or refusing a result. openSearch
 * points the app at StandInServer, sets the MusicProvider source fields, serves a config that
 * refers to those values, seeds two history entries and taps the search tab; blankTheSettings
 * empties those static fields afterwards so they do not reach other tests. Tests type into box,
 * run search() through the editor action and use waitFor() to pump the main looper while
 * background requests complete.
 */
package com.brivimex.niceappmusic.core.home.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.home.search.adapter.SongResultAdapter;
import com.brivimex.niceappmusic.core.home.search.history.HistoryDbHelper;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.music.source.MusicProvider;
import com.selvanix.model.SongInfo;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.CATALOG;
import static standin.StandInServer.audio;

/** The search screen opened from Home on the stand-in services: suggestions, the four tabs, playing a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private MainActivity main;
    /**
     * The search field; it has to be found again after the screen is reopened, since the new
     * screen has a new view.
     */
    private EditText box;

    @Before
    public void openSearch() throws Exception {
        AppRule.installLibrary();
        // Set up before startMain so the activity's first requests already go to StandInServer.
        StandInServer.point();
        // These static fields are plain labels that the served config below refers to.
        MusicProvider.keySourceType = "key-a";
        MusicProvider.sourceYouTube = "src-a";
        MusicProvider.sourceNetease = "src-b";
        MusicProvider.sourceXiami = "src-c";
        MusicProvider.sourceArchive = "src-e";
        // key-a is set to 1, and ms_source entries 1 to 4 name src-e, src-b, src-c and src-a, the
        // values set on the fields above, in the order the tab tests expect the sources to appear.
        StandInServer.serveConfig(new JSONObject().put("key-a", "1").put("ms_source", new JSONObject()
                .put("1", "src-e").put("2", "src-b").put("3", "src-c").put("4", "src-a")));
        // Done before the activity starts, so its views accept the clicks the tests make.
        AppRule.enableClicks();
        main = AppRule.startMain().get();
        HistoryDbHelper history = new HistoryDbHelper(main);
        // Saved oldest first; the suggestion list shows jazz before blue road.
        history.saveHistory("blue road");
        history.saveHistory("jazz");
        main.findViewById(R.id.tab_search).performClick();
        ShadowLooper.idleMainLooper();
        box = main.findViewById(R.id.edtSearch);
    }

    @After
    public void blankTheSettings() {
        MusicProvider.keySourceType = MusicProvider.sourceYouTube = MusicProvider.sourceNetease = "";
        MusicProvider.sourceXiami = MusicProvider.sourceArchive = "";
    }

    @Test
    public void typingShowsMatchingHistoryThenSuggestions() throws Exception {
        // Before anything is typed the suggestion list shows the history, newest first.
        assertEquals(Arrays.asList("jazz", "blue road"), rows(R.id.recyclerSuggestion, R.id.title));
        box.setText("road");
        // Typing keeps only matching history, here blue road, and appends remote suggestions once
        // their background request returns.
        waitFor(() -> rows(R.id.recyclerSuggestion, R.id.title).contains("Blue Road: Live"));
        assertEquals(Arrays.asList("blue road", "Blue Road: Live"), rows(R.id.recyclerSuggestion, R.id.title));
        RecyclerView list = main.findViewById(R.id.recyclerSuggestion);
        // The icon tells a history row from a remote suggestion.
        assertEquals(R.drawable.ic_history, icon(list.getChildAt(0)));
        assertEquals(R.drawable.ic_search_suggestion, icon(list.getChildAt(1)));
    }

    @Test
    public void tappedSuggestionIsSearchedAndSaved() throws Exception {
        box.setText("rails");
        waitFor(() -> rows(R.id.recyclerSuggestion, R.id.title).contains("The Rails"));
        ((RecyclerView) main.findViewById(R.id.recyclerSuggestion)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The Rails", box.getText().toString());
        // The tapped suggestion is run as a search and saved like a typed one.
        assertSearched("The Rails");
    }

    @Test
    public void everySearchShowsItsOwnResultsInEachSourcesTab() throws Exception {
        search("road");
        assertSearched("road");
        List<String> sources = Arrays.asList("archive", "netease", "xiami", "Y");
        // For road every tab lists only Blue Road- Live, which differs from the suggestion text
        // Blue Road: Live.
        assertEquals(sources, tabsListingOnly("Blue Road- Live"));
        // A second search replaces the results in every tab.
        search("ana sol");
        assertEquals(sources, tabsListingOnly("Summer Waves"));
        // Back leaves the search screen; the reopened one is built afresh and must still list the
        // right results.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_search).performClick();
        ShadowLooper.idleMainLooper();
        box = main.findViewById(R.id.edtSearch);
        search("road");
        assertEquals(sources, tabsListingOnly("Blue Road- Live"));
    }

    @Test
    public void tappedResultPlaysItsAudio() throws Exception {
        // Registering a 242000 ms duration with no preparation delay for the result's link lets
        // ShadowMediaPlayer prepare and play it.
        String m4a = audio(CATALOG[1], "m4a");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m4a), new ShadowMediaPlayer.MediaInfo(242000, 0));
        search("road");
        // Tab 3 is the last of the four source tabs.
        tab(3).getChildAt(0).findViewById(R.id.item_song).performClick();
        waitFor(() -> MusicPlayer.getCurrentAudio() != null && MusicPlayer.isPlaying());
        assertEquals("Blue Road- Live", MusicPlayer.getCurrentAudio().getTitle());
        // The played audio keeps the link the search returned.
        assertEquals(m4a, MusicPlayer.getCurrentAudio().getOnlineLink());
    }

    @Test
    public void resultWithoutLinkDoesNotPlay() throws Exception {
        // The rain result carries no playable link, so the tap only shows a toast and leaves the
        // player as it was.
        search("rain");
        Object playing = MusicPlayer.getCurrentAudio();
        tab(3).getChildAt(0).findViewById(R.id.item_song).performClick();
        waitFor(() -> "This audio has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(playing, MusicPlayer.getCurrentAudio());
        assertFalse(MusicPlayer.isPlaying());
    }

    @Test
    public void offlineSearchShowsNoInternet() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("road");
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoNetwork).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_result).getVisibility());
        // Unlike a successful search, nothing is written to search_key when offline.
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("search_key", null));
    }

    private void search(String term) {
        box.setText(term);
        // The same as pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private void assertSearched(String term) {
        assertEquals(term, PreferenceManager.getDefaultSharedPreferences(main).getString("search_key", null));
        // Index 2 because getAllHistory() returns the two seeded entries first, oldest first.
        assertEquals(term, new HistoryDbHelper(main).getAllHistory().get(2));
        assertEquals(View.GONE, main.findViewById(R.id.rlBoundSuggestionLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_result).getVisibility());
        // One tab per source, four in all.
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tab_fragment_search)).getTabCount());
    }

    /** The source of each tab's results, each tab listing only the given title. */
    private List<String> tabsListingOnly(String title) throws Exception {
        List<String> sources = new ArrayList<>();
        for (int tab = 0; tab < 4; tab++) {
            RecyclerView rows = tab(tab);
            assertEquals(Arrays.asList(title), rows(rows, R.id.tv_title));
            // The source is read from the first SongInfo the tab's adapter holds.
            sources.add(((SongInfo) ((SongResultAdapter) rows.getAdapter()).getSongs().get(0)).getSource());
        }
        return sources;
    }

    /** Selects the tab and waits for its search to list the results. */
    private RecyclerView tab(int position) throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPagerResult);
        ((TabLayout) main.findViewById(R.id.tab_fragment_search)).getTabAt(position).select();
        ShadowLooper.idleMainLooper();
        // Takes the tab's fragment from the pager adapter and waits until its list has rows.
        RecyclerView rows = ((SearchPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rvSearchResult);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    private List<String> rows(int listId, int textId) {
        return rows(main.findViewById(listId), textId);
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static int icon(View row) {
        // The resource id the shown drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.suggestionIcon)).getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 2000 rounds of idling and a 10 ms sleep, about 20 s; the sleep lets background
        // threads run, and the final assertion fails if the condition never held.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
