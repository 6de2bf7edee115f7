/*
 * Checks that the splash screen starts MainActivity exactly once, whether the interstitial ad's
 * answer or the timeout comes first. The first test detaches the ad's listener before the
 * lifecycle runs, which keeps the answer back, and then steps the main looper's clock past the
 * timeout. The second test leaves the listener attached so that a no-fill answer wins, and then
 * lets the timeout elapse.
 */
package com.brivimex.niceappmusic.core.main;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash goes on to MainActivity once: on the ad's answer or after 6 s, whichever comes first. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Reads a private field reflectively; type must be the class that declares name, because
     * getDeclaredField does not look in superclasses.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void assertOpensMain(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void timeoutOpensMainAndALateAdAnswerOpensNothingMore() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // The listener is read after create() but before it is detached, so the test can later
        // call back into the splash's own handler.
        InterstitialAd ad = (InterstitialAd) field(splash, SplashActivity.class, "interstitialAd");
        AdListener answer = (AdListener) field(ad, InterstitialAd.class, "adListener");
        // The ad keeps its answer back until after the timeout.
        ad.setAdListener(null);
        // Only now do start and resume run, and the timeout is scheduled from here on the main
        // looper's clock.
        controller.start().resume().visible();

        // At 5800 ms of the 6000 ms limit nothing has started; the next 200 ms make exactly 6000,
        // and that opens MainActivity.
        ShadowLooper.idleMainLooper(5800, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertOpensMain(splash);

        // Both callbacks arrive late and one after the other; neither may start a second
        // MainActivity.
        answer.onAdLoaded();
        answer.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noFillOpensMainAndTheTimeoutOpensNothingMore() {
        // setup() runs the whole lifecycle with the listener still attached, so the ad's no-fill
        // answer is delivered when the looper idles.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertOpensMain(splash);

        // Six more seconds cover the timeout, which must find the move already done.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
