/*
 * Tests the sleep timer screen against the shared MusicPlayer timer. openTimer builds the activity
 * from an optional intent, idles the looper and keeps it in the timer field, which the time,
 * status and onOff helpers read. Each countdown is advanced with idleFor, which moves the main
 * looper clock and runs the ticks that come due. The last test destroys both activities and checks
 * that reopening shows the timer off.
 */
package com.brivimex.niceappmusic.core.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerActivityTest {
    private SleepTimerActivity timer;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        AppRule.enableClicks();
    }

    private ActivityController<SleepTimerActivity> openTimer(Intent intent) {
        ActivityController<SleepTimerActivity> controller = Robolectric.buildActivity(SleepTimerActivity.class, intent).setup();
        // Idling lets the screen post its first state before any helper reads the views.
        ShadowLooper.idleMainLooper();
        timer = controller.get();
        return controller;
    }

    private String time() {
        return ((TextView) timer.findViewById(R.id.time)).getText().toString();
    }

    private String status() {
        return ((TextView) timer.findViewById(R.id.txt_timer)).getText().toString();
    }

    private Switch onOff() {
        return timer.findViewById(R.id.switch_sleep);
    }

    private static void idle(Duration duration) {
        // Advances the looper clock by the whole duration and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void thirtyMinuteTimerCountsDownAndPausesTheSong() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sleep_timer).performClick();
        openTimer(shadowOf(settings).getNextStartedActivity());
        // Repeat all keeps the queue playing for the full half hour, so only the timer can stop
        // it.
        while (MusicPlayer.getRepeatMode() != MusicService.REPEAT_MODE_ALL) {
            MusicPlayer.cycleRepeat();
        }
        MusicPlayer.play(SongLoader.getAllSongs(timer), 0, true);
        assertTrue(MusicPlayer.isPlaying());

        timer.findViewById(R.id.rl_check30).performClick();
        assertEquals("00:30:00", time());
        assertTrue(onOff().isChecked());
        assertEquals("Sleep timer is on", status());

        idle(Duration.ofSeconds(1));
        assertEquals("00:29:59", time());
        assertTrue(((RadioButton) timer.findViewById(R.id.check_30)).isChecked());
        // 1 s plus 29 min 58 s leaves one second on a 30-minute timer, and the song is still
        // playing.
        idle(Duration.ofMinutes(29).plusSeconds(58));
        assertEquals("00:00:01", time());
        assertTrue(MusicPlayer.isPlaying());

        // The last second pauses playback, stops the timer and turns the switch and status off.
        idle(Duration.ofSeconds(1));
        assertEquals("00:00:00", time());
        assertFalse(MusicPlayer.isPlaying());
        assertFalse(MusicPlayer.isSleepTimerRunning());
        assertFalse(onOff().isChecked());
        assertEquals("Sleep timer is off", status());
    }

    @Test
    public void switchStartsAnHourAndTurningItOffStopsTheTimer() {
        openTimer(null);
        // Turning the switch on with no length chosen starts a 60-minute timer and checks the 60
        // option.
        onOff().performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(MusicPlayer.isSleepTimerRunning());
        assertEquals("00:59:59", time());
        assertTrue(((RadioButton) timer.findViewById(R.id.check_60)).isChecked());

        onOff().performClick();
        assertFalse(MusicPlayer.isSleepTimerRunning());
        assertEquals("Sleep timer is off", status());
        assertEquals(View.GONE, timer.findViewById(R.id.time).getVisibility());
        // A minute later the time text still reads 00:59:59, which shows the countdown stopped
        // with the switch.
        idle(Duration.ofMinutes(1));
        assertEquals("00:59:59", time());
        assertFalse(onOff().isChecked());
    }

    @Test
    public void timerShowsOffAfterMainActivityIsDestroyedAndReopened() {
        ActivityController<MainActivity> main = AppRule.startMain();
        ActivityController<SleepTimerActivity> first = openTimer(null);
        timer.findViewById(R.id.rl_check120).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(MusicPlayer.isSleepTimerRunning());
        // Both screens are destroyed; after reopening, the timer screen must show off with no
        // option checked.
        first.pause().stop().destroy();
        main.pause().stop().destroy();

        AppRule.startMain();
        openTimer(null);
        assertFalse(onOff().isChecked());
        assertFalse(((RadioButton) timer.findViewById(R.id.check_120)).isChecked());
        assertEquals("Sleep timer is off", status());
        assertEquals(View.GONE, timer.findViewById(R.id.time).getVisibility());
    }
}
