/*
 * Drives the player UI inside MainActivity through a two-song queue and checks the mini player,
 * the now-playing fragment, the sliding panel, the queue sheet and the MusicPlayer state together.
 * setUp installs the song library, starts MainActivity, grabs both fragment views and starts
 * playing the first two songs. Each test then clicks views and idles the main looper, so that
 * updates posted by the player reach the UI before the assertions read text, drawable resource ids
 * or panel state. The panel and the queue list are stepped and laid out by hand, because nothing
 * else would move them forward.
 */
package com.brivimex.niceappmusic.core.player;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.core.setting.SleepTimerActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player as a user meets it: mini player, now-playing screen and queue sheet in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    /**
     * The fragment views and the song list are fetched once per test and reused; the assertions
     * read whatever the fragments have rebound into these views.
     */
    private MainActivity main;
    private View mini;
    private View now;
    private List<AudioEntity> songs;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        main = AppRule.startMain().get();
        mini = main.getSupportFragmentManager().findFragmentById(R.id.mini_player_fragment).getView();
        now = main.getSupportFragmentManager().findFragmentById(R.id.player_fragment_container).getView();
        // Copies the first two songs into a list of its own, so the tests compare against a fixed
        // two-song queue.
        songs = new ArrayList<>(SongLoader.getAllSongs(main).subList(0, 2));
        MusicPlayer.play(songs, 0, true);
        // Lets the UI updates posted by play() run, so both fragments show the first song before
        // any test starts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Returns the resource id the shown drawable was built from, so icon state can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets the player's posted state changes reach both fragments
        // before any assertion.
        ShadowLooper.idleMainLooper();
    }

    private SlidingUpPanelLayout panel() {
        return main.findViewById(R.id.sliding_layout);
    }

    // Robolectric draws no frames, so the panel's slide is stepped here as drawing would step it.
    private void settlePanel() {
        // Forty steps of 50 ms give the panel two seconds of looper time to finish its slide.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            panel().computeScroll();
        }
    }

    @Test
    public void playingShowsTheSongInMiniPlayerAndNowPlaying() {
        assertTrue(MusicPlayer.isPlaying());
        assertEquals(songs.get(0).getTitle(), text(mini, R.id.tv_title));
        assertEquals(songs.get(0).getArtist(), text(mini, R.id.tv_artist));
        assertEquals(songs.get(0).getTitle(), text(now, R.id.tv_title));
        assertEquals(songs.get(0).getArtist(), text(now, R.id.tv_artist));
        // A nonzero panel height means the mini player is showing while something plays.
        assertTrue(panel().getPanelHeight() > 0);
    }

    @Test
    public void miniPlayerTapExpandsAndBackCollapses() {
        mini.performClick();
        settlePanel();
        assertEquals(PanelState.EXPANDED, main.getPanelState());
        // Back on an expanded panel collapses it rather than closing the activity.
        main.onBackPressed();
        settlePanel();
        assertEquals(PanelState.COLLAPSED, main.getPanelState());
        assertFalse(main.isFinishing());
    }

    @Test
    public void nextPlaysTheSecondSong() {
        click(now, R.id.ic_next);
        assertEquals(songs.get(1).getId(), MusicPlayer.getCurrentAudio().getId());
        assertTrue(MusicPlayer.isPlaying());
        assertEquals(songs.get(1).getTitle(), text(now, R.id.tv_title));
        assertEquals(songs.get(1).getTitle(), text(mini, R.id.tv_title));
    }

    @Test
    public void pauseAndPlayFlipStateAndIcons() {
        // While a song plays, the button offers pause; both fragments flip their icons together.
        assertEquals(R.drawable.ic_pause_now, icon(now, R.id.ic_pause_play));
        click(now, R.id.ic_pause_play);
        assertFalse(MusicPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_now, icon(now, R.id.ic_pause_play));
        assertEquals(R.drawable.ic_play, icon(mini, R.id.ic_pause_play));
        click(mini, R.id.ic_pause_play);
        assertTrue(MusicPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_now, icon(now, R.id.ic_pause_play));
        assertEquals(R.drawable.ic_pause, icon(mini, R.id.ic_pause_play));
    }

    @Test
    public void progressIsPolledAndTheSliderSeeks() {
        // Three seconds of looper time let the progress poll write "0:03".
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("0:03", text(now, R.id.current_progress));
        assertEquals(songs.get(0).getDurationText(), text(now, R.id.total_time));
        // Pausing first keeps the position from running past 60000 during the one-second idle that
        // follows.
        click(now, R.id.ic_pause_play);
        SeekBar slider = now.findViewById(R.id.player_progress_slider);
        // fromUser is true, so the listener takes the change as a user drag and seeks to 60000 ms,
        // which shows as "1:00".
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 60000, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(60000, MusicPlayer.getPosition());
        assertEquals(60000, slider.getProgress());
        assertEquals("1:00", text(now, R.id.current_progress));
    }

    @Test
    public void repeatAndShuffleCycle() {
        // Repeat cycles 0 → 1 → 2 → 0 with the icons repeat, repeat_all and repeat_one; shuffle
        // starts at 0, so the first click turns it on.
        assertEquals(R.drawable.ic_repeat, icon(now, R.id.ic_repeat));
        click(now, R.id.ic_repeat);
        assertEquals(1, MusicPlayer.getRepeatMode());
        assertEquals(R.drawable.ic_repeat_all, icon(now, R.id.ic_repeat));
        click(now, R.id.ic_repeat);
        assertEquals(2, MusicPlayer.getRepeatMode());
        assertEquals(R.drawable.ic_repeat_one, icon(now, R.id.ic_repeat));
        click(now, R.id.ic_repeat);
        assertEquals(0, MusicPlayer.getRepeatMode());
        assertEquals(R.drawable.ic_repeat, icon(now, R.id.ic_repeat));

        click(now, R.id.ic_shuffle);
        assertEquals(1, MusicPlayer.getShuffleMode());
        assertEquals(R.drawable.ic_shuffle, icon(now, R.id.ic_shuffle));
        click(now, R.id.ic_shuffle);
        assertEquals(0, MusicPlayer.getShuffleMode());
        assertEquals(R.drawable.ic_un_shuffle, icon(now, R.id.ic_shuffle));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheSong() {
        assertEquals(R.drawable.ic_un_favorite, icon(now, R.id.ic_favorite));
        click(now, R.id.ic_favorite);
        assertTrue(PlaylistManager.getInstance().isInFavorites(songs.get(0), main));
        assertEquals(R.drawable.ic_favorite, icon(now, R.id.ic_favorite));
        click(now, R.id.ic_favorite);
        assertFalse(PlaylistManager.getInstance().isInFavorites(songs.get(0), main));
        assertEquals(R.drawable.ic_un_favorite, icon(now, R.id.ic_favorite));
    }

    @Test
    public void clockButtonOpensTheSleepTimer() {
        click(now, R.id.ic_clock);
        assertEquals(SleepTimerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private RecyclerView openQueue() {
        click(now, R.id.ic_playlist);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.rv_vertical);
        // Rows exist only after a measure and layout pass, and findViewHolderForAdapterPosition
        // returns null before one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void queueSheetListsBothFollowsTheQueueAndARowTapPlaysIt() {
        RecyclerView list = openQueue();
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(songs.get(1).getTitle(), text(second, R.id.tv_title));
        second.findViewById(R.id.item_song).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(songs.get(1).getId(), MusicPlayer.getCurrentAudio().getId());
        assertEquals(songs.get(1).getTitle(), text(now, R.id.tv_title));
        // A fresh layout picks up the rebind that marks the now-playing row with the playing title
        // colour.
        list.layout(0, 0, 1000, 2000);
        TextView playing = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals(main.getResources().getColor(R.color.color_text_title_playing), playing.getCurrentTextColor());
        // Removing a song from the queue shrinks the open sheet's list from two rows to one.
        MusicPlayer.removeAudio(songs.get(0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void removingEverySongEmptiesTheQueueAndCollapsesThePanel() {
        mini.performClick();
        settlePanel();
        assertEquals(PanelState.EXPANDED, main.getPanelState());
        RecyclerView list = openQueue();
        Dialog queueSheet = ShadowDialog.getLatestDialog();
        // Each pass deletes the top row through its more menu; the list is laid out again so that
        // row 0 is the song that is left.
        for (int i = 0; i < 2; i++) {
            list.layout(0, 0, 1000, 2000);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_more).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.remove_song).performClick();
            ShadowLooper.idleMainLooper();
        }
        // After the last removal, playback stops, the sheet closes and the panel collapses to zero
        // height, hiding the mini player.
        settlePanel();
        assertTrue(MusicPlayer.getQueue().isEmpty());
        assertFalse(MusicPlayer.isPlaying());
        assertFalse(queueSheet.isShowing());
        assertEquals(PanelState.COLLAPSED, main.getPanelState());
        assertEquals(0, panel().getPanelHeight());
    }
}
