/*
 * Checks MainActivity's Home behaviour: back-press handling with its exit toast and the player
 * panel, the Home buttons opening their screens, and the remote config deciding the update dialog,
 * the more-apps panel, the banner and the settings ad. setUp clears ConfigLoader.cachedConfig, so
 * a test gets a config only by setting one before startMain. idle() advances the main looper's
 * clock by a duration, and slide() pairs that with drawing the window so the panel's slide runs to
 * its end.
 */
package com.brivimex.niceappmusic.core.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.core.home.HomeFragment;
import com.brivimex.niceappmusic.core.home.download.FragmentDownload;
import com.brivimex.niceappmusic.core.home.library.FragmentLibrary;
import com.brivimex.niceappmusic.core.home.search.SearchFragment;
import com.brivimex.niceappmusic.core.setting.SettingActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.RequestThrottle;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The cached config is static, so without this a config set by one test would stay for the
        // next.
        ConfigLoader.cachedConfig = null;
        AppRule.installLibrary();
        AppRule.enableClicks();
    }

    /**
     * Moves the looper clock forward by the duration, running each task that falls due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the panel's slide: the window is drawn frame by frame, as the screen would. */
    private static void slide(MainActivity main) {
        View window = main.getWindow().getDecorView();
        // Sixty frames of 16 ms cover about 0.96 s of drawing into a bitmap the size of the
        // window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            idle(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    @Test
    public void backOnHomeAsksOnceThenCloses() {
        MainActivity main = AppRule.startMain().get();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The question lasts 4 s: after that the next back asks again.
        idle(Duration.ofSeconds(4));
        // Four seconds after the first toast the next back shows a second toast instead of
        // closing.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Within 3 s of the second toast, the third back finishes the activity without a third
        // toast.
        idle(Duration.ofSeconds(3));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backCollapsesAnExpandedPlayer() {
        MainActivity main = AppRule.startMain().get();
        // Starts playback of the whole library from index 0 before the panel is expanded.
        MusicPlayer.play(SongLoader.getAllSongs(main), 0, true);
        ShadowLooper.idleMainLooper();
        main.expandPanel();
        slide(main);
        assertEquals(PanelState.EXPANDED, main.getPanelState());

        // With the panel expanded, back collapses it instead of showing the exit toast.
        main.onBackPressed();
        slide(main);
        assertEquals(PanelState.COLLAPSED, main.getPanelState());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeButtonsOpenSearchLibraryDownloadsAndSettings() {
        MainActivity main = AppRule.startMain().get();
        FragmentManager fm = main.getSupportFragmentManager();
        // The button and screen arrays pair up by index.
        int[] buttons = {R.id.tab_search, R.id.rl_library, R.id.rl_download};
        Class<?>[] screens = {SearchFragment.class, FragmentLibrary.class, FragmentDownload.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], fm.findFragmentById(R.id.content_container).getClass());
            // Returns to Home before the next button is tried.
            fm.popBackStackImmediate();
            assertTrue(fm.findFragmentById(R.id.content_container) instanceof HomeFragment);
        }
        // Settings is an activity, not a fragment, so it is checked through the next started
        // intent.
        main.findViewById(R.id.ic_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAdThatGetsNoFillStillOpensSettings() throws Exception {
        // Setting lastTime to 0 makes the throttle start expired, so the ad request may go out;
        // the click must then stamp it, which the assertion after the click checks.
        Field lastTime = RequestThrottle.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.setLong(null, 0L);
        RemoteConfig config = new RemoteConfig();
        config.setSettingAdEnabled(true);
        ConfigLoader.cachedConfig = config;
        MainActivity main = AppRule.startMain().get();

        main.findViewById(R.id.ic_setting).performClick();
        assertFalse("the ad is asked for first", RequestThrottle.isExpired());
        // Settings is not opened straight away; only after idling, when the ad gets no fill, is it
        // started.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteConfigDecidesUpdateDialogMoreAppPanelAndBanner() {
        // With no cached config there is no dialog, the more-apps panel is hidden and the banner
        // container is empty.
        MainActivity plain = AppRule.startMain().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, plain.findViewById(R.id.ll_more_app).getVisibility());
        assertEquals(0, ((ViewGroup) plain.findViewById(R.id.adMobView)).getChildCount());

        RemoteConfig config = new RemoteConfig();
        // A flag of "1" turns on the update dialog, and likewise the more-apps panel below.
        config.setUpdateDialogFlag("1");
        config.setUpdateTitle("New version");
        config.setMoreAppFlag("1");
        config.setBannerAdEnabled(true);
        // Links as configured, percent escapes and all
        config.setUpdateLink("https://example.test/app?name=new%20version");
        config.setMoreAppLink("https://example.test/more?name=more%20apps");
        ConfigLoader.cachedConfig = config;
        MainActivity main = AppRule.startMain().get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("New version", ((TextView) update.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_more_app).getVisibility());
        assertTrue(((ViewGroup) main.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);

        for (String link : new String[]{config.getUpdateLink(), config.getMoreAppLink()}) {
            // Registers a browser activity for each link's ACTION_VIEW intent, so opening the link
            // finds a handler.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser.app";
            browser.activityInfo.name = "browser.app.Page";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        }
        update.findViewById(R.id.update).performClick();
        // The started intent carries the configured link, percent escapes unchanged.
        assertEquals(Uri.parse(config.getUpdateLink()), shadowOf(main).getNextStartedActivity().getData());
        main.findViewById(R.id.more_icon).performClick();
        assertEquals(Uri.parse(config.getMoreAppLink()), shadowOf(main).getNextStartedActivity().getData());
    }
}
