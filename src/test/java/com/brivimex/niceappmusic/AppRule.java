package com.brivimex.niceappmusic;

import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.Host;

/** The host's part for app-level tests, and MainActivity started as the splash starts it. */
public final class AppRule {
    private AppRule() {
    }

    public static void installLibrary() throws Exception {
        Host.start(MusicService.class);
    }

    /**
     * Butterknife takes no click until a runnable it posts has run; one dropped at the end of an
     * earlier test would leave every bound click off.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }
}
