/*
 * Drives the playlist screens of MainActivity under Robolectric by clicking real views: the
 * library's song and playlist tabs, the song options sheet, the playlist detail screen with its
 * options and sort sheets, and the dialogs these open. Each test seeds playlists either through
 * the UI or directly through PlaylistManager, then checks both what the RecyclerViews show and
 * what PlaylistManager holds. All helpers work on the activity kept in main, and every click goes
 * through click(View), which idles the main looper so fragments and dialogs settle before the next
 * lookup. rows() measures and lays a list out before reading its children, so row(), click(list,
 * i) and count() call it first. restart() clears PlaylistManager's static state by reflection and
 * reloads it from storage to prove that changes persist.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.entity.MediaObject;
import com.brivimex.niceappmusic.core.home.library.FragmentLibrary;
import com.brivimex.niceappmusic.core.home.library.search_local.SearchLocalFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongFragment;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.PlaylistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The playlist screens driven as a user does: library tabs, song menu, playlist detail and its sheets. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {
    /**
     * Started in setUp; every helper finds views and fragments through this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity starts, so the songs looked up below through SongLoader are
        // already in place when MainActivity comes up.
        AppRule.installLibrary();
        main = AppRule.startMain().get();
    }

    @Test
    public void addToPlaylistCreatesRoadThenAddsToIt() {
        // With no user playlist yet, the add-to-playlist dialog offers only its create row.
        songMenu("Blue Road", R.id.add_to_playlist);
        assertEquals(Arrays.asList("Create new playlist"), rows(dialogList()));
        click(dialogList(), 0);
        Dialog newPlaylist = ShadowDialog.getLatestDialog();
        ((EditText) newPlaylist.findViewById(R.id.new_name)).setText("Road");
        click(newPlaylist.findViewById(R.id.txt_ok));

        // The playlist tab shows the two built-in rows Favorites and Recently played first, so the
        // first user playlist sits at adapter position 2.
        assertEquals(Arrays.asList("Favorites", "Recently played", "Road"), rows(playlistTab()));
        songMenu("Night Train", R.id.add_to_playlist);
        // Now Road is row 0 and the create row moves last, so clicking row 0 adds Night Train to
        // Road.
        assertEquals(Arrays.asList("Road", "Create new playlist"), rows(dialogList()));
        click(dialogList(), 0);
        // getPlaylists() holds only user playlists, so Road is index 0; its songs keep the order
        // they were added in.
        assertEquals(Arrays.asList("Blue Road", "Night Train"), titles(PlaylistManager.getInstance().getPlaylists().get(0)));
        // Position 2 of the playlist tab is Road's row, whose count text reflects both songs.
        assertEquals("2 songs", count(playlistTab(), 2));
    }

    @Test
    public void addSongsAddsTheChosenAndRefusesOneAlreadyThere() {
        create("Road", "Blue Road");
        // Position 2 is Road, after Favorites and Recently played.
        openDetail(2);
        // Blue Road is already in Road, so after picking these two the list holds three songs in
        // the order shown next.
        addSongs("Morning Light", "Night Train");
        assertEquals(Arrays.asList("Blue Road", "Morning Light", "Night Train"), rows(detailList()));
        assertEquals("3 songs", text(R.id.tv_number_song_album));

        // Picking Night Train again shows a toast naming the playlist, and the stored size stays
        // at 3.
        addSongs("Night Train");
        assertEquals("This song is already in the playlist Road", ShadowToast.getTextOfLatestToast());
        assertEquals(3, PlaylistManager.getInstance().getPlaylists().get(0).size());
    }

    @Test
    public void renameOfTheSecondPlaylistSurvivesRestart() {
        create("Road", "Blue Road");
        create("Sea", "Night Train");
        // Position 3 is the second user playlist, Sea.
        openDetail(3);
        playlistMenu(R.id.rename_playlist);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.new_name)).setText("Trip");
        click(rename.findViewById(R.id.txt_ok));
        assertEquals("Trip", text(R.id.tv_title));

        // Drops the in-memory manager, so the names checked next must come back from storage.
        restart();
        // names() lists only user playlists, without the built-in rows.
        assertEquals(Arrays.asList("Road", "Trip"), names());
    }

    @Test
    public void deleteOfTheSecondPlaylistSurvivesRestart() {
        create("Road", "Blue Road");
        create("Trip", "Night Train");
        openDetail(3);
        playlistMenu(R.id.delete_playlist);
        // Confirms the delete in the dialog the menu item opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok));
        assertEquals(Arrays.asList("Favorites", "Recently played", "Road"), rows(playlistTab()));

        restart();
        assertEquals(Arrays.asList("Road"), names());
    }

    @Test
    public void removeASongOfTheSecondPlaylistSurvivesRestart() {
        create("Road", "Blue Road");
        // Both playlists hold Blue Road, so the test can show that removing it from Trip leaves
        // Road's copy in place.
        create("Trip", "Blue Road", "Night Train");
        openDetail(3);
        // Each detail row has its own ic_more, which opens the song sheet for that row.
        click(row(detailList(), "Blue Road").findViewById(R.id.ic_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.remove_song));
        assertEquals(Arrays.asList("Night Train"), rows(detailList()));

        restart();
        assertEquals(Arrays.asList("Night Train"), titles(PlaylistManager.getInstance().getPlaylists().get(1)));
        // After the reload Road, index 0, still holds its one song.
        assertEquals(1, PlaylistManager.getInstance().getPlaylists().get(0).size());
    }

    @Test
    public void favouriteAppearsInFavouritesAndLeavesWhenUnmarked() {
        // Marking a favourite from the song sheet; position 0 of the playlist tab is the Favorites
        // row, and the count text is not made singular for one song.
        songMenu("Night Train", R.id.favorite);
        assertEquals("1 songs", count(playlistTab(), 0));
        openDetail(0);
        assertEquals(Arrays.asList("Night Train"), rows(detailList()));

        // The same menu item toggles the mark off again.
        songMenu("Night Train", R.id.favorite);
        assertEquals("0 songs", count(playlistTab(), 0));
    }

    @Test
    public void aSongPlayedTwiceIsInRecentlyPlayedOnceNewestFirst() {
        // Page 0 of the library pager is the songs tab.
        tab(0);
        click(row(songList(), "Night Train"));
        click(row(songList(), "Night Train"));
        // Plays run Night Train, Night Train, Blue Road; Recently played, at position 1, then
        // lists Blue Road first and Night Train only once.
        click(row(songList(), "Blue Road"));
        // Titles hold the file name, so name() trims them before comparing.
        assertEquals("Blue Road", name(MusicPlayer.getCurrentAudio().getTitle()));
        openDetail(1);
        assertEquals(Arrays.asList("Blue Road", "Night Train"), rows(detailList()));
    }

    @Test
    public void playAllShuffleAndSearchTakeThePlaylistSongs() {
        create("Road", "Night Train", "Blue Road");
        openDetail(2);
        playlistMenu(R.id.play_all);
        // Play all queues the songs in playlist order, not in the A to Z order the detail list
        // shows.
        assertEquals(Arrays.asList("Night Train", "Blue Road"), titles(MusicPlayer.getQueue()));
        assertEquals("Night Train", name(MusicPlayer.getCurrentAudio().getTitle()));

        // The shuffle button sets shuffle mode to 1 while the queue keeps the same two songs.
        click(main.findViewById(R.id.shuffle));
        assertEquals(1, MusicPlayer.getShuffleMode());
        assertEquals(2, MusicPlayer.getQueue().size());

        click(main.findViewById(R.id.ic_search));
        assertTrue(current() instanceof SearchLocalFragment);
    }

    @Test
    public void sortSheetOrdersByTitleDateAndSizeEachWay() {
        // Blue Road is the oldest and the largest, Night Train the newest and the smallest.
        create("Road", "Morning Light", "Night Train", "Blue Road");
        // getItems() keeps creation order, so the loop sets Morning Light to date 200 and size 20,
        // Night Train to 300 and 10, and Blue Road to 100 and 30.
        List<MediaObject> songs = PlaylistManager.getInstance().getPlaylists().get(0).getItems();
        for (int i = 0; i < 3; i++) {
            AudioEntity song = (AudioEntity) songs.get(i);
            song.setDateModified(new long[]{200, 300, 100}[i]);
            song.setSize(new long[]{20, 10, 30}[i]);
        }
        openDetail(2);
        // The detail screen opens in A to Z order, not in the order the songs were added.
        assertEquals(Arrays.asList("Blue Road", "Morning Light", "Night Train"), rows(detailList()));
        // Each step reopens the sort sheet; the last one returns to A to Z to show switching back
        // works.
        sort(R.id.z_a, "Night Train", "Morning Light", "Blue Road");
        sort(R.id.date_ascending, "Blue Road", "Morning Light", "Night Train");
        sort(R.id.date_descending, "Night Train", "Morning Light", "Blue Road");
        sort(R.id.size_ascending, "Night Train", "Morning Light", "Blue Road");
        sort(R.id.size_descending, "Blue Road", "Morning Light", "Night Train");
        sort(R.id.a_z, "Blue Road", "Morning Light", "Night Train");
    }

    /**
     * Opens the sort sheet from the detail toolbar, picks the given row and checks the resulting
     * order.
     */
    private void sort(int row, String... expected) {
        click(main.findViewById(R.id.ic_filter));
        click(ShadowDialog.getLatestDialog().findViewById(row));
        assertEquals(Arrays.asList(expected), rows(detailList()));
    }

    // A new PlaylistManager reading what storage holds, as after a restart of the app.
    private void restart() {
        try {
            // Both static fields are nulled so that neither the old manager nor its list carries
            // over; getInstance() then builds a new one.
            for (String name : new String[]{"instance", "playlists"}) {
                Field field = PlaylistManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of escaping as a checked exception.
            throw new AssertionError(e);
        }
        // Reads the saved playlists back with the activity as context.
        PlaylistManager.getInstance().loadPlaylists(main);
    }

    /**
     * Titles are matched in the order given against every loaded song's trimmed name, so that
     * order becomes the playlist order; a title that matches no song is skipped and one that
     * matches several adds each of them.
     */
    private void create(String name, String... titles) {
        List<MediaObject> songs = new ArrayList<>();
        for (String title : titles) {
            for (AudioEntity song : SongLoader.getAllSongs(main)) {
                if (name(song.getTitle()).equals(title)) songs.add(song);
            }
        }
        // Created directly through PlaylistManager, without the UI, then idled so the screens can
        // update.
        PlaylistManager.getInstance().createPlaylist(name, songs, main);
        idle();
    }

    /**
     * Goes to the songs tab first so that the song's row is on screen.
     */
    private void songMenu(String title, int item) {
        tab(0);
        click(row(songList(), title).findViewById(R.id.ic_more));
        click(ShadowDialog.getLatestDialog().findViewById(item));
    }

    private void openDetail(int position) {
        // Clicks the row at the adapter position; 0 and 1 are Favorites and Recently played, and
        // user playlists follow.
        click(playlistTab().findViewHolderForAdapterPosition(position).itemView);
        assertTrue(current() instanceof DetailPlayListFragment);
    }

    private void playlistMenu(int item) {
        // In the detail screen ic_more opens the playlist options sheet.
        click(main.findViewById(R.id.ic_more));
        click(ShadowDialog.getLatestDialog().findViewById(item));
    }

    private void addSongs(String... titles) {
        playlistMenu(R.id.add_song);
        // The add-songs screen replaces the detail screen in content_container, and its list is
        // rv_songs.
        RecyclerView list = current().getView().findViewById(R.id.rv_songs);
        for (String title : titles) click(row(list, title));
        // tv_apply confirms the picked rows.
        click(main.findViewById(R.id.tv_apply));
        // Runs 20 ms of looper time so work posted with a delay has run before the detail screen
        // is expected back.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(current() instanceof DetailPlayListFragment);
    }

    private RecyclerView playlistTab() {
        // Page 1 of the library pager is the playlists tab.
        tab(1);
        // The pager's fragments are not in content_container, so the tab is found among all
        // fragments of the manager.
        return fragment(PlaylistFragment.class).getView().findViewById(R.id.rv_vertical);
    }

    // Back to the library, on the given tab.
    private void tab(int page) {
        // From Home, rl_library opens the library; from a deeper screen the back stack is popped
        // until the library is on top.
        if (main.findViewById(R.id.rl_library) != null) click(main.findViewById(R.id.rl_library));
        while (!(current() instanceof FragmentLibrary)) main.getSupportFragmentManager().popBackStackImmediate();
        ((ViewPager) main.findViewById(R.id.pager_fragment_local)).setCurrentItem(page);
        idle();
    }

    private RecyclerView songList() {
        return fragment(SongFragment.class).getView().findViewById(R.id.rv_vertical);
    }

    private RecyclerView detailList() {
        return current().getView().findViewById(R.id.rv_songs);
    }

    private RecyclerView dialogList() {
        // The dialog's list has no id known here, so it is found by walking the dialog's decor
        // view.
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first, so the first RecyclerView in child order wins; null if there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /**
     * Returns the first fragment of the type; the failure message names it.
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> rows(RecyclerView list) {
        // An unmeasured RecyclerView has no children, so measuring and laying it out in a 1000 by
        // 5000 box binds rows up to that height.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Dialog rows carry android.R.id.title instead of tv_title.
            if (title == null) title = list.getChildAt(i).findViewById(android.R.id.title);
            // Rows such as Create new playlist match neither part of name()'s pattern and pass
            // through unchanged.
            titles.add(name(title.getText().toString()));
        }
        return titles;
    }

    private static View row(RecyclerView list, String title) {
        // After rows() the child index equals the row's index in the titles, and the assertion
        // message names the missing title.
        int index = rows(list).indexOf(title);
        assertFalse(title, index < 0);
        return list.getChildAt(index);
    }

    private static void click(RecyclerView list, int position) {
        // Lays the list out first so the child at the position exists.
        rows(list);
        click(list.getChildAt(position));
    }

    private static String count(RecyclerView list, int position) {
        rows(list);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_number_song_album)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Playlist playlist : PlaylistManager.getInstance().getPlaylists()) names.add(playlist.getName());
        return names;
    }

    private static List<String> titles(Playlist playlist) {
        return titles(playlist.getAudios());
    }

    private static List<String> titles(List<AudioEntity> songs) {
        List<String> titles = new ArrayList<>();
        for (AudioEntity song : songs) titles.add(name(song.getTitle()));
        return titles;
    }

    // The loader titles a song by its file name, "Artist - Title.wav".
    private static String name(String title) {
        // The pattern is greedy, so "Artist - Blue Road.wav" becomes "Blue Road", and with two
        // separators only the text after the last " - " is kept.
        return title.replaceAll("^.* - |\\.wav$", "");
    }

    private static void click(View view) {
        // performClick() returns false when the view has no click listener, so clicking a dead
        // view fails the test.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
