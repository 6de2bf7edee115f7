/*
 * Sets up process-wide services when the app process starts: multidex support in
 * attachBaseContext, then vector drawable compat, remote config, the music provider, OneSignal
 * push and a Mixpanel instance in onCreate.
 */
package com.brivimex.niceappmusic;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.music.source.MusicProvider;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.onesignal.OneSignal;
import com.server.config.remote.ConfigProvider;

public class MDV9Application extends MultiDexApplication {
    private static MDV9Application instance;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        instance = this;
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ConfigProvider.init(this);
        MusicProvider.init(this, 8112);
        // In-focus pushes are shown as system notifications, and the device is unsubscribed while
        // the user has notifications turned off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        ImageLoader.mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
    }
}
