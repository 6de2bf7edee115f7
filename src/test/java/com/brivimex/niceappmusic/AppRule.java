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

    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }
}
