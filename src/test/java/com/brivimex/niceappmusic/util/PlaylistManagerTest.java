/*
 * Robolectric tests of the PlaylistManager singleton inside the MainActivity that AppRule starts:
 * new playlists named through the dialog, and a song added to favourites twice.
 */
package com.brivimex.niceappmusic.util;

import android.app.Dialog;
import android.widget.EditText;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        main = AppRule.startMain().get();
    }

    @Test
    public void newPlaylistDialogGivesEmptyAndTakenNamesAFreeOne() {
        // Two empty names then three "Road": the expected list shows an empty name becoming "My
        // playlist", then "My playlist(1)", and a taken name getting the next free suffix, Road(1)
        // then Road(2).
        for (String typed : new String[]{"", "", "Road", "Road", "Road"}) {
            PlaylistManager.getInstance().showNewPlaylistDialog(new ArrayList<>(), main, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.new_name)).setText(typed);
            dialog.findViewById(R.id.txt_ok).performClick();
            // Runs what the click posted to the main Looper, so each playlist is in place before
            // the next dialog is opened.
            ShadowLooper.idleMainLooper();
        }
        List<String> names = new ArrayList<>();
        for (Playlist playlist : PlaylistManager.getInstance().getPlaylists()) names.add(playlist.getName());
        assertEquals(Arrays.asList("My playlist", "My playlist(1)", "Road", "Road(1)", "Road(2)"), names);
    }

    @Test
    public void aFavouriteIsNotAddedTwice() {
        AudioEntity song = SongLoader.getAllSongs(main).get(0);
        PlaylistManager.getInstance().addToFavorites(song, main, true);
        // The second add takes the song from a new getAllSongs call and is still expected to be
        // refused, with a toast and one favourite.
        PlaylistManager.getInstance().addToFavorites(SongLoader.getAllSongs(main).get(0), main, true);
        assertEquals("This song is already in your favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlaylistManager.getInstance().getFavoritePlaylist(main).size());
    }
}
