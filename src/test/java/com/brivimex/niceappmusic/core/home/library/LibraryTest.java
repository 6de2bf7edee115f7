/*
 * Drives the library that Home's library row opens, over the sample songs from
 * AppRule.installLibrary. It covers the tab titles and the song rows with artist and length,
 * playing from a tapped row or by shuffle, and the album and artist pages with their detail
 * screens. It also covers local search and the row menu's delete, share and favourite entries.
 * openLibrary starts MainActivity and returns the songs page, page switches the ViewPager and
 * finds that page's fragment, and current returns the fragment shown in the content container.
 * Every click idles the main looper, and rows forces a layout so list rows can be read.
 */
package com.brivimex.niceappmusic.core.home.library;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.home.library.album.AlbumFragment;
import com.brivimex.niceappmusic.core.home.library.album.DetailAlbumFragment;
import com.brivimex.niceappmusic.core.home.library.artist.ArtistFragment;
import com.brivimex.niceappmusic.core.home.library.artist.DetailArtistFragment;
import com.brivimex.niceappmusic.core.home.library.search_local.SearchLocalFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongFragment;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.PlaylistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home → Library and its lists, driven through the app over the three sample songs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    // The library shows each song under its file's display name.
    private static final String BLUE = "Ana Sol - Blue Road.wav";
    private static final String MORNING = "Ana Sol - Morning Light.wav";
    private static final String NIGHT = "The Rails - Night Train.wav";

    /**
     * Set by openLibrary. Every helper that reads views needs it set first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        AppRule.enableClicks();
    }

    @Test
    public void homeOpensTheLibraryTabsWithEverySongListed() {
        SongFragment songs = openLibrary();
        TabLayout tabs = main.findViewById(R.id.tab_fragment_local);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The tab order also fixes the page indexes used below: 0 Songs, 2 Albums, 3 Artists.
        assertEquals(Arrays.asList("Songs", "Playlists", "Albums", "Artists"), titles);

        RecyclerView list = songs.getView().findViewById(R.id.rv_vertical);
        // Rows are in name order, each with its artist and its length as m:ss, and the empty text
        // is hidden.
        assertEquals(Arrays.asList(BLUE, MORNING, NIGHT), texts(list, R.id.tv_title));
        assertEquals(Arrays.asList("Ana Sol", "Ana Sol", "The Rails"), texts(list, R.id.tv_artist));
        assertEquals(Arrays.asList("4:02", "3:05", "1:01"), texts(list, R.id.tv_time));
        assertEquals(View.GONE, songs.getView().findViewById(R.id.txtNoList).getVisibility());
    }

    @Test
    public void theLibraryOpensAgainWithItsSongs() {
        openLibrary();
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // A second visit through the same Home row must again list all three songs. The pager's
        // first child is read for that list.
        click(main.findViewById(R.id.rl_library));
        ViewPager pager = main.findViewById(R.id.pager_fragment_local);
        assertEquals(3, rows(pager.getChildAt(0).findViewById(R.id.rv_vertical)).size());
    }

    @Test
    public void tappingASongPlaysTheListFromItAndMarksIt() {
        RecyclerView list = openLibrary().getView().findViewById(R.id.rv_vertical);
        // Row 1 is MORNING. The queue takes the whole list of three, and playback starts at the
        // tapped row.
        click(rows(list).get(1).findViewById(R.id.item_song));

        assertEquals(MORNING, MusicPlayer.getCurrentAudio().getTitle());
        assertEquals(3, MusicPlayer.getQueue().size());
        assertTrue(MusicPlayer.isPlaying());
        // Only the playing row's title takes the playing colour, so row 0's colour must differ
        // from it.
        int playing = main.getResources().getColor(R.color.color_text_title_playing);
        List<View> rows = rows(list);
        assertEquals(playing, ((TextView) rows.get(1).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertFalse(playing == ((TextView) rows.get(0).findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    @Test
    public void shuffleAllPlaysEverySong() {
        click(openLibrary().getView().findViewById(R.id.shuffle));

        // All three songs are queued, shuffle mode reads 1, and playback starts.
        assertEquals(3, MusicPlayer.getQueue().size());
        assertEquals(1, MusicPlayer.getShuffleMode());
        assertTrue(MusicPlayer.isPlaying());
    }

    @Test
    public void albumsListTheirSongsAndTheDetailPlaysOne() {
        openLibrary();
        // Page 2 is Albums, listed by title with song counts: Night Lines holds Night Train, and
        // Sunrise holds the two Ana Sol songs.
        RecyclerView albums = page(2, AlbumFragment.class).getView().findViewById(R.id.rv_horizontal);
        assertEquals(Arrays.asList("Night Lines", "Sunrise"), texts(albums, R.id.tv_title));
        assertEquals(Arrays.asList("1 songs", "2 songs"), texts(albums, R.id.tv_number_song_album));

        // Tapping Sunrise puts its detail screen in the content container. That screen repeats the
        // title and count and lists the album's songs.
        click(rows(albums).get(1).findViewById(R.id.item));
        DetailAlbumFragment detail = (DetailAlbumFragment) current();
        assertEquals("Sunrise", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2 songs", ((TextView) detail.getView().findViewById(R.id.tv_number_song_album)).getText().toString());
        RecyclerView songs = detail.getView().findViewById(R.id.rv_songs);
        assertEquals(Arrays.asList(BLUE, MORNING), texts(songs, R.id.tv_title));

        // Playing from the album detail queues only that album's two songs.
        click(rows(songs).get(1).findViewById(R.id.item_song));
        assertEquals(MORNING, MusicPlayer.getCurrentAudio().getTitle());
        assertEquals(2, MusicPlayer.getQueue().size());
    }

    @Test
    public void artistsListTheirSongsAndTheDetailPlaysOne() {
        openLibrary();
        // Page 3 is Artists. Each artist row shows its song count in its tv_artist view, as "2
        // songs" for Ana Sol.
        RecyclerView artists = page(3, ArtistFragment.class).getView().findViewById(R.id.rv_horizontal);
        assertEquals(Arrays.asList("Ana Sol", "The Rails"), texts(artists, R.id.tv_title));
        assertEquals(Arrays.asList("2 songs", "1 songs"), texts(artists, R.id.tv_artist));

        // Row 1 is The Rails, and artist rows take the tap on their item_song view. The detail
        // screen lists that artist's one song.
        click(rows(artists).get(1).findViewById(R.id.item_song));
        DetailArtistFragment detail = (DetailArtistFragment) current();
        assertEquals("The Rails", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView songs = detail.getView().findViewById(R.id.rv_songs);
        assertEquals(Arrays.asList(NIGHT), texts(songs, R.id.tv_title));

        click(rows(songs).get(0).findViewById(R.id.item_song));
        assertEquals(NIGHT, MusicPlayer.getCurrentAudio().getTitle());
    }

    @Test
    public void localSearchShowsJustTheMatches() {
        // The songs page's search icon opens SearchLocalFragment in the content container.
        click(openLibrary().getView().findViewById(R.id.ic_search));
        SearchLocalFragment search = (SearchLocalFragment) current();
        EditText field = search.getView().findViewById(R.id.edt_search);
        RecyclerView results = search.getView().findViewById(R.id.rcSearchResult);
        View noResult = search.getView().findViewById(R.id.txtNoResult);

        // Upper-case NIGHT still finds Night Train, and results follow the text as it is set, with
        // no submit step.
        field.setText("NIGHT");
        assertEquals(Arrays.asList(NIGHT), texts(results, R.id.tv_title));
        assertEquals(View.GONE, noResult.getVisibility());

        // A query with no match empties the list and shows the no-result text.
        field.setText("jazz");
        assertEquals(0, rows(results).size());
        assertEquals(View.VISIBLE, noResult.getVisibility());
    }

    @Test
    public void deletingASongRemovesItFromTheListsTheStoreAndTheDisk() {
        RecyclerView list = openLibrary().getView().findViewById(R.id.rv_vertical);
        // Row 0, BLUE, is played first so the delete hits the current song. Its path comes from
        // the loader's first song, which is BLUE in title order.
        click(rows(list).get(0).findViewById(R.id.item_song));
        File file = new File(SongLoader.getAllSongs(main).get(0).getPath());
        assertTrue(file.exists());

        menu(list, 0, R.id.delete_song);
        // The delete happens only after OK in the confirm dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok));

        assertFalse(file.exists());
        // The store now returns two songs. The list, queue and album counts must all drop BLUE.
        assertEquals(2, SongLoader.getAllSongs(main).size());
        assertEquals("Song deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(MORNING, NIGHT), texts(list, R.id.tv_title));
        for (AudioEntity audio : MusicPlayer.getQueue()) {
            assertFalse(BLUE.equals(audio.getTitle()));
        }
        // It was playing, so playback moved on to the next song.
        assertEquals(MORNING, MusicPlayer.getCurrentAudio().getTitle());
        RecyclerView albums = page(2, AlbumFragment.class).getView().findViewById(R.id.rv_horizontal);
        // Sunrise falls from two songs to one, so both albums now read "1 songs".
        assertEquals(Arrays.asList("1 songs", "1 songs"), texts(albums, R.id.tv_number_song_album));

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Home's library count is read after going back.
        assertEquals("2 songs", ((TextView) main.findViewById(R.id.number_song_library)).getText().toString());
    }

    @Test
    public void rowMenuSharesTheFileThroughTheFileProvider() {
        RecyclerView list = openLibrary().getView().findViewById(R.id.rv_vertical);
        // Row 2 is NIGHT. Share starts a chooser whose inner intent carries the file as a content
        // URI under the app's authority, with a path ending in the Music folder and the file name.
        menu(list, 2, R.id.share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", files.get(0).getScheme());
        assertEquals("com.brivimex.niceappmusic", files.get(0).getAuthority());
        assertTrue(files.get(0).getPath().endsWith("/Music/" + NIGHT));

        // A file gone from the disk is not offered.
        assertTrue(new File(SongLoader.getAllSongs(main).get(0).getPath()).delete());
        menu(list, 0, R.id.share);
        // No activity starts, and a toast is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuAddsTheSongToFavourites() {
        RecyclerView list = openLibrary().getView().findViewById(R.id.rv_vertical);
        menu(list, 1, R.id.favorite);

        // Row 1 is MORNING, and PlaylistManager must now find it among the favourites.
        assertTrue(PlaylistManager.getInstance().isInFavorites(SongLoader.getAllSongs(main).get(1), main));
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyViews() {
        // Deleting every media-store row before MainActivity starts leaves the library empty.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        SongFragment songs = openLibrary();
        assertEquals(View.VISIBLE, songs.getView().findViewById(R.id.txtNoList).getVisibility());
        assertEquals(0, rows(songs.getView().findViewById(R.id.rv_vertical)).size());
        assertEquals(0, rows(page(2, AlbumFragment.class).getView().findViewById(R.id.rv_horizontal)).size());

        // Back on the songs page, search opens, and even a one-letter query shows the no-result
        // text.
        click(page(0, SongFragment.class).getView().findViewById(R.id.ic_search));
        ((EditText) current().getView().findViewById(R.id.edt_search)).setText("a");
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.txtNoResult).getVisibility());
    }

    /** Starts Main, taps Home's library row and returns the songs page. */
    private SongFragment openLibrary() {
        main = AppRule.startMain().get();
        click(main.findViewById(R.id.rl_library));
        // FragmentLibrary must fill the content container. SongFragment is then looked up by type
        // among the activity's fragments.
        assertTrue(current() instanceof FragmentLibrary);
        return find(SongFragment.class);
    }

    private <T extends Fragment> T page(int position, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.pager_fragment_local)).setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return find(type);
    }

    /** Opens the row's menu and taps one of its entries. */
    private void menu(RecyclerView list, int row, int entry) {
        click(rows(list).get(row).findViewById(R.id.ic_more));
        // The newest dialog is the menu opened on the line above.
        click(ShadowDialog.getLatestDialog().findViewById(entry));
    }

    private Fragment current() {
        // Whatever fills content_container is the screen now shown, such as the library, a detail
        // screen or search.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    private <T extends Fragment> T find(Class<T> type) {
        // Returns the first fragment of the type in the activity manager's list, or fails the test
        // with the type's name if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    private static List<View> rows(RecyclerView list) {
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        // An exact 1080 by 4000 px measure and layout makes the list lay out its rows as children.
        // Only rows that fit in 4000 px are returned.
        list.measure(width, height);
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Reads one text view per row, in row order. Every row must hold a TextView with that id.
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
