/*
 * Lists songs found by search source number 2 for the query saved under "search_key", letting the
 * user download or play each one, with interstitial and native ads around them. initViews builds
 * the adapter over resultList and launches GetbirSarki on the thread pool. The background step
 * runs the search, and the UI step assigns IDs to songs that have none, appends the songs, then
 * inserts the held native ad or calls loadNativeAd. Row taps come back through onSongSelected for
 * downloads and onSongPlay for playback. The activity's private preferences keep every generated
 * ID in the "random" set so that new IDs never reuse one.
 */
package com.brivimex.niceappmusic.core.home.search.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evgenii.jsevaluator.JsEvaluator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.music.source.MusicProvider;
import com.music.source.SourceSearch;
import com.selvanix.model.SongInfo;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.home.search.adapter.SongResultAdapter;
import com.brivimex.niceappmusic.core.home.search.common.OnSongPlayListener;
import com.brivimex.niceappmusic.core.home.search.common.OnSongSelectedListener;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.RequestThrottle;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class Server2Fragment extends BaseFragment implements OnSongSelectedListener, OnSongPlayListener {


    @BindView(R.id.rvSearchResult)
    RecyclerView mSearchResult;
    @BindView(R.id.txtNoResult)
    TextViewMedium mTxtNoResult;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    private SongResultAdapter adapter;
    /**
     * List handed to the adapter in initViews; results are appended to it before the adapter is
     * notified.
     */
    private ArrayList<Object> resultList;
    private String downloadFolder;
    private SharedPreferences defaultPrefs;
    private SourceSearch songFetcher;
    private JsEvaluator jsEvaluator;
    private MusicProvider musicProvider;
    /**
     * Taken from default preferences once in initViews; later edits to the saved query are not
     * seen by this instance.
     */
    private String searchKey;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Activity-private preferences holding the "random" set of IDs handed out so far.
     */
    private SharedPreferences randomPrefs;
    private InterstitialAd interstitialAd;
    // admob native
    private NativeAdWrapper nativeAdItem;
    /**
     * Native ad owned by this screen; it is kept once loaded and destroyed in onDestroy.
     */
    private UnifiedNativeAd nativeAd;
    // ad config
    private RemoteConfig adConfig;

    public static Server2Fragment newInstance() {
        return new Server2Fragment();
    }

    @Override
    public void initViews() {
        // Config is read once per screen; it decides whether interstitials and native ads appear.
        adConfig = ConfigLoader.loadConfig();
        /// load interstitial ad
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdUnitIds.adUnit5);
        try {
            // Errors from the load request are only printed, so setup carries on without an
            // interstitial.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each close starts loading the next interstitial, ready for a later selection.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mLoading.setVisibility(View.VISIBLE);
        resultList = new ArrayList<>();
        musicProvider = new MusicProvider();

        jsEvaluator = new JsEvaluator(context);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        searchKey = defaultPrefs.getString("search_key", "");
        mSearchResult.setLayoutManager(new GridLayoutManager(context, 1));
        adapter = new SongResultAdapter(resultList, musicProvider, getActivity());
        adapter.setPlayListener(this);
        // This fragment serves as both listeners, so row actions reach onSongPlay and
        // onSongSelected.
        adapter.setDownloadListener(this);
        mSearchResult.setAdapter(adapter);
        randomPrefs = getActivity().getPreferences(Activity.MODE_PRIVATE);
        prefsEditor = randomPrefs.edit();
        // The thread-pool executor lets this search run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        new GetbirSarki().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{});
    }

    /**
     * Returns true when some entry equals the string form of value, checking every entry; for 1234
     * it matches "1234", and an empty list gives false.
     */
    public boolean containsValue(ArrayList<String> randomList, int value) {
        boolean val = false;
        for (int i = 0; i < randomList.size(); i++) {
            if (randomList.get(i).equals(String.valueOf(value))) {
                val = true;
            }
        }
        return val;
    }

    private int generateRandomNumber() {
        Random rand = new Random();
        int min = 999999;
        int max = 998999;
        // nextInt(998999) yields 0 to 998998, so the result lies between -999999 and -1001; each
        // call makes a new Random.
        return rand.nextInt(max) - min;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_server;
    }

    @Override
    public void onDestroy() {
        // The last loaded ad is released with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMusicServiceConnected() {
    }

    @Override
    public void onMusicServiceDisconnected() {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onMetaChanged() {
        // Refreshes rows when the track changes; adapter is null until initViews runs, hence the
        // check.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStateChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onSongSelected(SongInfo song) {
        if (ImageLoader.isOnline(context)) {
            if (adConfig != null) {
                // The interstitial shows only when the device is online, config is loaded,
                // interstitials are enabled, the ad has loaded and the throttle window has passed.
                // The time is marked before showing.
                if (adConfig.isInterstitialEnabled() && RequestThrottle.isExpired() && interstitialAd.isLoaded()) {
                    RequestThrottle.markTime();
                    interstitialAd.show();
                }
            }
            // Links that are not valid URLs produce a toast and no download.
            if (URLUtil.isValidUrl(song.getFileUrl())) {
                // The target folder is the "downloadFolder" preference, or MusicDownload under
                // external storage if none is saved.
                downloadFolder = defaultPrefs.getString("downloadFolder",
                        Environment.getExternalStorageDirectory() +
                                "/MusicDownload");
                MusicPlayer.download(context, toAudioEntity(song), downloadFolder);
            } else {
                Toast.makeText(context, context.getString(R.string.not_get_link), Toast.LENGTH_SHORT).show();
            }
        } else {
            ImageLoader.showOfflineMessage(context);
        }
    }

    // onSongPlay

    @Override
    public void onSongPlay(SongInfo song) {
        ArrayList<AudioEntity> songs = new ArrayList<>();
        songs.add(toAudioEntity(song));
        // Starts a queue holding only this song at index 0, so playback does not run on into the
        // rest of the list.
        MusicPlayer.play(songs, 0, true);
    }

    private AudioEntity toAudioEntity(SongInfo song) {
        AudioEntity entity = new AudioEntity();
        entity.setId(song.getId());
        entity.setTitle(song.getTitle());
        entity.setArtist(song.getArtist());
        entity.setAvailable(song.isAvailable());
        entity.setAlbum(song.getAlbum());
        entity.setFileUrl(song.getFileUrl());
        // The file URL fills both the play and the download URL.
        entity.setDownloadUrl(song.getFileUrl());
        entity.setPlayable(song.isPlayable());
        entity.setCover(song.getCover());

        return entity;
    }

    protected void loadNativeAd() {
        // The ad loads asynchronously; placement happens in the listener once it arrives, which
        // may be after the results are drawn.
        AdLoader.Builder builder = new AdLoader.Builder(context, AdUnitIds.searchNativeAdUnit);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A load that lands while an ad is held is released, and the held ad stays.
                if (nativeAd != null) {
                    unifiedNativeAd.destroy();
                    return;
                }
                nativeAd = unifiedNativeAd;
                nativeAdItem = new NativeAdWrapper(unifiedNativeAd);
                // Inserting at index 2 makes the ad the third row; with four songs, songs at
                // indexes 2 and 3 shift to 3 and 4. Lists shorter than three get no ad, and an ad
                // already in slot 2 is not duplicated.
                ArrayList<Object> tempAdList = adapter.getSongs();
                if (tempAdList.size() >= 3) {
                    if (!(tempAdList.get(2) instanceof NativeAdWrapper)) {
                        tempAdList.add(2, nativeAdItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure only the error code is logged; the list simply shows no ad.
                Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
            }

        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build());
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    @Override
    public void onMediaStoreChanged() {

    }


    /**
     * Runs the search in the background and applies the results on the main thread, using fragment
     * fields in both steps.
     */
    class GetbirSarki extends AsyncTask<ArrayList<SongInfo>, Integer, ArrayList<SongInfo>> {

        @SuppressLint("WrongThread")
        @Override
        protected ArrayList<SongInfo> doInBackground(ArrayList<SongInfo>... params) {
            //Get server2
            ArrayList<SongInfo> resultList = new ArrayList<>();

            try {
                songFetcher = new SourceSearch();
                // Source number 2 picks the backend; if it throws, the empty list is returned and
                // the no-result text appears.
                resultList = songFetcher.searchSources(2, searchKey, jsEvaluator, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(ArrayList<SongInfo> songs) {
            super.onPostExecute(songs);
            mLoading.setVisibility(View.GONE);
            for (SongInfo song : songs) {
                // An ID is generated only for songs that came without one.
                if (song.getId() == null) {
                    Set<String> randomNumbers = new HashSet<>();
                    int randomNumber = 0;
                    ArrayList<String> usedNumbers = new ArrayList<>();
                    // A copy is made because Android forbids modifying the set that getStringSet
                    // returns.
                    randomNumbers = new HashSet<>(randomPrefs.getStringSet("random", new HashSet<String>()));
                    if (randomNumbers != null) {
                        usedNumbers.addAll(randomNumbers);
                    }
                    // Keeps drawing until the number is not among the saved IDs; because the set
                    // is reread per song, IDs assigned earlier in this loop are avoided too.
                    do {
                        randomNumber = generateRandomNumber();

                    }
                    while (containsValue(usedNumbers, randomNumber));
                    randomNumbers.add(String.valueOf(randomNumber));
                    // Saving the grown set marks the new ID as used for future searches as well.
                    prefsEditor.putStringSet("random", randomNumbers);
                    prefsEditor.apply();
                    prefsEditor.commit();
                    song.setId(String.valueOf(randomNumber));
                }
            }
            // No songs shows the no-result text; nothing is added to the list.
            if (songs.size() == 0) {
                mTxtNoResult.setVisibility(View.VISIBLE);
            } else if (songs.size() > 0) {
                mTxtNoResult.setVisibility(View.GONE);
                resultList.addAll(songs);
                adapter.notifyDataSetChanged();
                if (adConfig.isNativeAdEnabled()) {
                    if (nativeAdItem != null && nativeAd != null) {
                        // If an ad is already held it is wrapped and inserted again; if not,
                        // loadNativeAd requests one and places it on arrival.
                        nativeAdItem = new NativeAdWrapper(nativeAd);
                        ArrayList<Object> tempAdList = adapter.getSongs();
                        if (tempAdList.size() >= 3) {
                            if (!(tempAdList.get(2) instanceof NativeAdWrapper)) {
                                tempAdList.add(2, nativeAdItem);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        loadNativeAd();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The casts require the host to be MainActivity; on each resume they switch off its
        // back-press and ad-visibility flags.
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
    }
}
