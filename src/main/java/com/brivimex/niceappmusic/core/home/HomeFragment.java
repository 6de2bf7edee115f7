/*
 * Shows the home screen with song counts for the whole device and for the download folder, and
 * routes taps to the search, library, download and settings screens, with an interstitial ad in
 * front of each when remote config allows it. initViews creates four interstitials and a config
 * snapshot that onClick reads. onResume preloads three of the ads, registers for download
 * broadcasts and recounts songs, and onPause unregisters. For search, library and download an ad
 * is shown only if it has already loaded, and the screen switches as the ad opens. The settings ad
 * is loaded on demand, and settings opens after that ad closes or fails to load.
 */
package com.brivimex.niceappmusic.core.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.core.home.download.FragmentDownload;
import com.brivimex.niceappmusic.core.home.library.FragmentLibrary;
import com.brivimex.niceappmusic.core.home.search.SearchFragment;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.core.setting.SettingActivity;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.RequestThrottle;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.number_song_library)
    TextViewMedium mNumberLocal;
    @BindView(R.id.number_song_download)
    TextViewMedium mNumberDownload;

    @BindView(R.id.more_icon)
    ImageView mMoreIcon;
    @BindView(R.id.exit_more)
    ImageView mExitMore;
    @BindView(R.id.ll_more_app)
    LinearLayout mLlMoreApp;

    /**
     * Download folder path, reread from preferences before every count so a changed setting takes
     * effect. The default is the external storage root plus "/MusicDownload".
     */
    private String downloadFolder;
    private SharedPreferences prefs;

    private InterstitialAd searchAd;
    private InterstitialAd libraryAd;
    private InterstitialAd downloadAd;
    private InterstitialAd moreAppAd;

    private RemoteConfig adConfig;

    /**
     * Recounts songs one second after each download broadcast. The Handler is created on the
     * thread running onReceive, which for a receiver registered without a handler is the main
     * thread, so the TextViews are updated there.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without storage permission both counts keep whatever text they already had.
                    if (ImageLoader.hasStoragePermission(HomeFragment.this.context)) {
                        downloadFolder = prefs.getString("downloadFolder", Environment.getExternalStorageDirectory() + "/" + "MusicDownload");
                        // The text is the list size, a space and the localized word: 12 songs
                        // found gives "12 " followed by R.string.songs.
                        mNumberLocal.setText(SongLoader.getAllSongs(HomeFragment.this.context).size() + " " + HomeFragment.this.context.getString(R.string.songs));
                        mNumberDownload.setText(SongLoader.getSongsByPath(HomeFragment.this.context, downloadFolder).size() + " " + HomeFragment.this.context.getString(R.string.songs));
                    }

                }
            }, 1000);
        }
    };

    @Override
    public void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Loaded once per initViews, and onClick and setupMoreApp read this snapshot, so a config
        // change shows only after the views are rebuilt.
        adConfig = ConfigLoader.loadConfig();

        searchAd = new InterstitialAd(context);
        libraryAd = new InterstitialAd(context);
        downloadAd = new InterstitialAd(context);
        moreAppAd = new InterstitialAd(context);

        // The settings ad uses the general interstitial unit, while each of the three tab ads has
        // its own unit.
        searchAd.setAdUnitId(AdUnitIds.searchTabAdUnit);
        libraryAd.setAdUnitId(AdUnitIds.libraryTabAdUnit);
        downloadAd.setAdUnitId(AdUnitIds.downloadTabAdUnit);
        moreAppAd.setAdUnitId(AdUnitIds.interstitialAdUnit);

        // Navigation happens when the ad opens, so the search screen is already in place
        // underneath when the user closes the ad.
        searchAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                openSearch();
            }
        });

        libraryAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                openLibrary();
            }
        });

        downloadAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                openDownload();
            }
        });

        // This ad is loaded from onClick and shown as soon as it loads. Settings opens after the
        // ad is closed or when it fails to load, so a settings tap reaches settings in both
        // outcomes.
        moreAppAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                moreAppAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                openSettings();
            }

            @Override
            public void onAdClosed() {
                openSettings();
            }
        });

        // setupMoreApp reads adConfig, so it has to run after loadConfig above.
        setupMoreApp();
    }

    private void openSettings() {
        startActivity(new Intent(context, SettingActivity.class));
    }

    private void openSearch() {
        // context is cast to AppCompatActivity, so the fragment must be hosted by one. The new
        // fragment replaces whatever is in R.id.content_container, with an empty tag.
        UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.content_container, new SearchFragment(), "");
    }

    private void openLibrary() {
        UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.content_container, new FragmentLibrary(), "");
    }

    private void openDownload() {
        UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.content_container, new FragmentDownload(), "");
    }

    @OnClick({R.id.tab_search, R.id.ic_setting, R.id.rl_library, R.id.rl_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_setting:
                // A settings ad is tried only when config is present, the setting ad is enabled
                // and the throttle has expired. The time is marked when the request starts, before
                // the ad loads, and the listener in initViews then opens settings.
                if (adConfig != null && adConfig.isSettingAdEnabled() && RequestThrottle.isExpired()) {
                    RequestThrottle.markTime();
                    moreAppAd.loadAd(new AdRequest.Builder().build());
                } else {
                    openSettings();
                }
                break;

            case R.id.tab_search:
                // Only an ad that finished preloading since onResume is shown; otherwise the
                // screen opens at once with no ad. RequestThrottle is called statically by all
                // four ad paths, so marking it here also affects the other tabs' and the settings
                // checks.
                if (searchAd != null && searchAd.isLoaded() && adConfig.isSearchAdEnabled() && RequestThrottle.isExpired()) {
                    RequestThrottle.markTime();
                    searchAd.show();
                } else {
                    openSearch();
                }
                break;

            case R.id.rl_library:
                // Same rule as search, using the library ad and its config switch.
                if (libraryAd != null && libraryAd.isLoaded() && adConfig.isLibraryAdEnabled() && RequestThrottle.isExpired()) {
                    RequestThrottle.markTime();
                    libraryAd.show();
                } else {
                    openLibrary();
                }
                break;

            case R.id.rl_download:
                // Same rule as search, using the download ad and its config switch.
                if (downloadAd != null && downloadAd.isLoaded() && adConfig.isDownloadAdEnabled() && RequestThrottle.isExpired()) {
                    RequestThrottle.markTime();
                    downloadAd.show();
                } else {
                    openDownload();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onMediaStoreChanged() {
        if (ImageLoader.hasStoragePermission(context)) {
            downloadFolder = prefs.getString("downloadFolder", Environment.getExternalStorageDirectory() + "/" + "MusicDownload");
            mNumberLocal.setText(SongLoader.getAllSongs(context).size() + " " + context.getString(R.string.songs));
            mNumberDownload.setText(SongLoader.getSongsByPath(context, downloadFolder).size() + " " + context.getString(R.string.songs));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause. unregisterReceiver throws for a receiver that
        // is not registered, so the two calls must stay in these matching callbacks.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter("com.msappops.phonographapp.download_br"));
        // Each resume starts fresh loads of the three tab ads, so isLoaded can be true by the time
        // a tab is tapped.
        searchAd.loadAd(new AdRequest.Builder().build());
        libraryAd.loadAd(new AdRequest.Builder().build());
        downloadAd.loadAd(new AdRequest.Builder().build());

        if (ImageLoader.hasStoragePermission(context)) {
            downloadFolder = prefs.getString("downloadFolder", Environment.getExternalStorageDirectory() + "/" + "MusicDownload");
            mNumberLocal.setText(SongLoader.getAllSongs(context).size() + " " + context.getString(R.string.songs));
            mNumberDownload.setText(SongLoader.getSongsByPath(context, downloadFolder).size() + " " + context.getString(R.string.songs));
        }

        ((MainActivity) getActivity()).setBackPressArmed(true);
        ((MainActivity) getActivity()).setAdVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(downloadReceiver);
    }

    /**
     * Shows the more-app banner with a shake animation and an icon from the config URL,
     * circle-cropped by Glide, with R.drawable.ic_app shown while it loads. The icon opens the
     * config link and the close button hides the banner.
     */
    private void setupMoreApp() {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        mLlMoreApp.startAnimation(shake);
        Glide.with(context).load(adConfig.getMoreAppIcon()).apply(new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.ic_app))
                .into(mMoreIcon);
        mMoreIcon.setOnClickListener(view -> {
            openMoreAppLink(view);
        });
        mExitMore.setOnClickListener(view -> {
            hideMoreApp(shake, view);

        });
        // Only the flag value "1" shows the banner; any other value hides it.
        if (adConfig.getMoreAppFlag().equals("1")) {
            mLlMoreApp.setVisibility(View.VISIBLE);
        } else {
            mLlMoreApp.setVisibility(View.GONE);
        }


    }

    private void openMoreAppLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(adConfig.getMoreAppLink()));
        // resolveActivity returns null when no installed app handles the link, and the tap is then
        // ignored instead of startActivity throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void hideMoreApp(Animation shake, View view) {
        // Cancelling the shake stops the animation on a banner that is being hidden.
        shake.cancel();
        mLlMoreApp.setVisibility(View.GONE);
    }

    /**
     * The playback callbacks from BaseFragment need no work on this screen.
     */
    @Override
    public void onMusicServiceConnected() {
    }

    @Override
    public void onMusicServiceDisconnected() {
    }

    @Override
    public void onMetaChanged() {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onPlayStateChanged() {
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onShuffleModeChanged() {
    }
}
