/*
 * Shows the splash layout while an interstitial ad loads, then opens MainActivity and finishes.
 * There are three ways on: the ad loads and is either shown (the main screen then opens when it
 * closes) or skipped because of remote settings or the request throttle; the ad fails to load; or
 * 6 seconds pass with no decision. The static flags splashFinished and adResolved keep the later
 * callbacks and the timeout from opening the main screen again.
 */
package com.brivimex.niceappmusic.core.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.RequestThrottle;

public class SplashActivity extends AppCompatActivity {

    /**
     * These flags are static, so they outlive a single instance. Both are reset in onCreate.
     */
    private static boolean splashFinished = false;
    /**
     * Set when a load callback reaches a decision, so the timeout leaves the choice to the
     * callbacks; showing the ad counts as a decision.
     */
    private static boolean adResolved = false;

    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_splash);
        Log.e("SplashScreenActivity", "SplashScreenActivity");
        splashFinished = false;
        adResolved = false;
        loadAds();
        startSplashTimeout();
    }

    public void loadAds() {
        MobileAds.initialize(this, AdUnitIds.appId);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnit);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("SplashScreen onAdLoaded", "onAdLoaded " + splashFinished);
                if (!splashFinished) {
                    RemoteConfig appSettings = ConfigLoader.loadConfig();
                    // The ad is shown only when the settings load and report enabled and the
                    // throttle window has expired; the time is marked before showing, so a splash
                    // within the window skips the ad.
                    if (appSettings != null && appSettings.isEnabled() && RequestThrottle.isExpired()) {
                        RequestThrottle.markTime();
                        interstitialAd.show();
                        adResolved = true;
                    } else {
                        adResolved = true;
                        openMainActivity();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("SplashScreen onAdFailed", "onAdFailedToLoad " + errorCode);
                if (!splashFinished) {
                    adResolved = true;
                    openMainActivity();
                }
            }

            @Override
            public void onAdClosed() {
                // When the ad was shown, closing it is the only way on to the main screen, since
                // adResolved already stops the timeout.
                openMainActivity();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * splashFinished is set before finish, so a load callback or the timeout that arrives later
     * does nothing.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        splashFinished = true;
        finish();
    }

    // Opens the main screen anyway if the ad has not resolved within 6 seconds
    private void startSplashTimeout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: an ad still loading at 6 s is abandoned here; if it loads afterwards,
                // onAdLoaded sees splashFinished and neither shows it nor navigates.
                if (!adResolved && !splashFinished) {
                    openMainActivity();
                }
            }
        }, 6000);
    }
}
