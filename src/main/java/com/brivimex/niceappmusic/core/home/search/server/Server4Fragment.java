/*
 * Fetches songs from search source 4 for the query saved under "search_key" and lists them one per
 * row, with play and download actions on each. initViews wires the ads and the adapter, then
 * starts the search on a pool thread. When results return on the main thread, songs lacking an id
 * receive a fresh negative code, are appended to the adapter's list, and a native ad may fill the
 * third slot. The adapter calls back into onSongPlay and onSongSelected, which both build an
 * AudioEntity through toAudioEntity. mLoading and mSearchResult are used immediately in initViews,
 * so binding has to happen first.
 */
package com.brivimex.niceappmusic.core.home.search.server;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Registered with the adapter for both play and download, so each row action lands in this
 * fragment.
 */
public class Server4Fragment extends BaseFragment
        implements OnSongSelectedListener, OnSongPlayListener {

    /**
     * The query is not an argument; initViews reads it from the default preferences.
     */
    public static Server4Fragment newInstance() {
        return new Server4Fragment();
    }
    /**
     * Created in initViews and passed into searchSources.
     */
    private JsEvaluator jsEvaluator;
    private  String searchKey;
    private SourceSearch searcher;
    /**
     * Handed to the adapter; this fragment never reads it again.
     */
    private MusicProvider resultCache;
    private SharedPreferences prefs;
    /**
     * Backs the adapter. Songs from the search are added here on the main thread.
     */
    private ArrayList<Object> results;
    private SongResultAdapter adapter;
    private String downloadFolder;

    /**
     * Preferences private to the activity, storing under "random" every id code made so far.
     * prefsEditor is their writer.
     */
    private SharedPreferences activityPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Not private, because Server4Fragment_ViewBinding, in the same package, writes these fields.
     */
    @BindView(R.id.rvSearchResult)  RecyclerView mSearchResult;
    @BindView(R.id.txtNoResult)  TextViewMedium mTxtNoResult;
    @BindView(R.id.loading)     ProgressBar  mLoading;
    private InterstitialAd interstitialAd;
    /**
     * Assigned only in the native ad load callback and released in onDestroy.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Wrapper the adapter shows as an ad row. Rebuilt from nativeAd when results arrive with an ad
     * already held.
     */
    private NativeAdWrapper adItem;
    private RemoteConfig adConfig;

    @Override
    public void initViews() {
        // Read before anything else, since the ad flags it carries are checked in showResults and
        // onSongSelected.
        adConfig = ConfigLoader.loadConfig();
        //bat dau load quang cao
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdUnitIds.adUnit6);
        try {
            // If the request throws, the trace is printed and the ad stays unloaded.
            // onSongSelected then skips it through isLoaded.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each closed interstitial triggers a new request, so one may be ready for the next
        // download.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mLoading.setVisibility(View.VISIBLE); // hien thi progress bar khi vao fragment

        results = new ArrayList<>();
        resultCache = new MusicProvider();
        jsEvaluator = new JsEvaluator(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        searchKey = prefs.getString("search_key", "");

        // One span turns the grid into a plain vertical list.
        mSearchResult.setLayoutManager(new GridLayoutManager(context, 1));
        adapter = new SongResultAdapter(results, resultCache, getActivity());
        adapter.setPlayListener(this);
        adapter.setDownloadListener(this);
        mSearchResult.setAdapter(adapter);

        activityPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        prefsEditor = activityPrefs.edit();

        // doInBackground runs off the main thread. onPostExecute returns to the main thread and
        // forwards the songs to showResults.
        AsyncTask task = new AsyncTask() {
            @SuppressLint("WrongThread")
            @Override
            protected Object doInBackground(Object[] objects) {
                return search((ArrayList<SongInfo>[]) objects);
            }

            // Exceptions from the source are printed and swallowed. The empty list then comes back
            // and leads to the no-result text.
            @SuppressLint("WrongThread")
            protected ArrayList<SongInfo> search(ArrayList<SongInfo>... objects){
                ArrayList<SongInfo> result = new ArrayList<>();
                try {
                    searcher = new SourceSearch();
                    // The number 4 is the only argument that differs from Server3Fragment's
                    // search.
                    result = searcher.searchSources(4, searchKey, jsEvaluator,getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }


            @Override
            protected void onPostExecute(Object o) {
                showResults((ArrayList<SongInfo>) o);
            }

            // Gives missing ids first, then either shows the no-result text or appends the songs
            // and handles the native ad.
            protected void showResults(ArrayList<SongInfo> serverResult){
                super.onPostExecute(serverResult);
                mLoading.setVisibility(View.GONE); // an progress bar di sau khi tai xong
                for (SongInfo song: serverResult) {
                    // Songs that already carry an id are left untouched.
                    if(song.getId() == null) {

                        Set<String> randomIds = new HashSet<>();
                        ArrayList<String> usedIds = new ArrayList<>();
                        // copy, the set returned by getStringSet must not be modified
                        randomIds = new HashSet<>(activityPrefs.getStringSet("random", new HashSet<String>()));
                        if (randomIds != null) {
                            usedIds.addAll(randomIds);
                        }
                        int code;
                        // Repeats the draw only when it collides with a stored code.
                        do {
                            code = randomKey();
                        } while (containsValue(usedIds, code));

                        randomIds.add(String.valueOf(code));

                        // Because apply changes the in-memory preferences immediately, the
                        // following id-less song reads this code in its copy and avoids it.
                        prefsEditor.putStringSet("random", randomIds);
                        prefsEditor.apply();
                        // commit additionally persists the set to disk synchronously.
                        prefsEditor.commit();
                        song.setId(String.valueOf(code));
                    }
                }
                // A failed search also reaches this branch, since search returns an empty list on
                // error.
                if(serverResult.size() == 0) {
                    mTxtNoResult.setVisibility(View.VISIBLE);
                } else if(serverResult.size() > 0){
                    mTxtNoResult.setVisibility(View.GONE);
                    // Existing entries in results are kept; the new songs go after them.
                    results.addAll(serverResult);
                    adapter.notifyDataSetChanged();
                    if (adConfig.isNativeAdEnabled()) {
                        // If no ad is held, a request starts and its callback does the insert. If
                        // one is held, a new wrapper is made and inserted here.
                        if (adItem == null || nativeAd==null) {
                            loadNativeAd();
                        } else {
                            adItem = new NativeAdWrapper(nativeAd);
                            int itemCount = adapter.getSongs().size();
                            // Inserts at index 2 only when there are at least 3 items and index 2
                            // is not already an ad. Four songs become song, song, ad, song, song;
                            // one song gets no ad.
                            if (itemCount >= 3 && !(adapter.getSongs().get(2) instanceof NativeAdWrapper)) {
                                adapter.getSongs().add(2, adItem);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };
        // Running on the pool executor keeps this search from waiting behind other AsyncTasks. The
        // empty array is fine because search does not use its arguments.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{});
    }

    /**
     * Checks every entry against String.valueOf(code) without stopping early. For an empty list it
     * returns false; for code -1001 it matches "-1001".
     */
    public boolean containsValue(ArrayList<String> array, int code) {
        boolean isValue = false;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals(String.valueOf(code))) {
                isValue = true;
            }
        }
        return isValue;
    }

    /**
     * The result is nextInt(998999), from 0 to 998998, minus 999999, so it lies from -999999 to
     * -1001. A draw of 500000 gives -499999.
     */
    private int randomKey() {
        Random rand = new Random();
        return rand.nextInt(998999) - 999999;
    }


    @Override
    public int getLayoutId() {
        // Shares its layout with Server3Fragment.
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

    /**
     * A null adapter means initViews has not run yet, so the refresh is skipped. Otherwise all
     * rows are rebound.
     */
    @Override
    public void onMetaChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStateChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The adapter's download listener lands here.
     */
    @Override
    public void onSongSelected(SongInfo info) {

        // If canDownload says no, the user sees showCannotDownload, and neither the ad nor the
        // download happens.
        if (ImageLoader.canDownload(context)) {

            // All three conditions must hold for the interstitial: remote flag on, throttle
            // expired and ad loaded. The download does not wait on it.
            if(adConfig !=null && adConfig.isInterstitialEnabled()) {
            // Quảng cáo
                if (RequestThrottle.isExpired() && interstitialAd.isLoaded()) {
                    // The time is marked before showing, so at most one interstitial appears per
                    // throttle window.
                    RequestThrottle.markTime();
                    interstitialAd.show();
                }
            }
            // An invalid URL produces a short not_get_link toast instead of a download.
            if(URLUtil.isValidUrl(info.getFileUrl())) {
                // Read per download so a changed folder setting takes effect immediately. The
                // fallback is MusicDownload in external storage.
                downloadFolder = prefs.getString("downloadFolder", Environment.getExternalStorageDirectory() + "/MusicDownload");
                MusicPlayer.download(context, toAudioEntity(info), downloadFolder);
            } else {
                Toast.makeText(context, context.getString(R.string.not_get_link), Toast.LENGTH_SHORT).show();
            }
        } else {
            ImageLoader.showCannotDownload(context);
        }
    }

    /**
     * Plays the tapped song alone as a one-entry list from index 0.
     */
    @Override
    public void onSongPlay(SongInfo info) {
        ArrayList<AudioEntity> playList = new ArrayList<>();
        playList.add(toAudioEntity(info));
        MusicPlayer.play(playList, 0, true);
    }

    /**
     * This and the following empty callbacks are events this screen ignores.
     */
    @Override
    public void onQueueChanged() {

    }

    @Override
    public void onMusicServiceDisconnected() {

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
     * fileUrl and path both receive the file URL. A null source id will already have been replaced
     * by a generated negative code in showResults.
     */
    private AudioEntity toAudioEntity(SongInfo songInfo) {
        AudioEntity audio = new AudioEntity();
        audio.setId(songInfo.getId());
        audio.setTitle(songInfo.getTitle());
        audio.setArtist(songInfo.getArtist());
        audio.setAvailable(songInfo.isAvailable());
        audio.setAlbum(songInfo.getAlbum());
        audio.setFileUrl(songInfo.getFileUrl());
        audio.setPath(songInfo.getFileUrl());
        audio.setPlayable(songInfo.isPlayable());
        audio.setCover(songInfo.getCover());
        return audio;
    }

    /**
     * Sends a single async native ad request. On failure only the error code is logged, and no ad
     * row appears.
     */
    protected void loadNativeAd() {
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
                // Inserted under the same rule as in showResults: index 2, at least 3 items, no ad
                // already there.
                adItem = new NativeAdWrapper(unifiedNativeAd);
                int itemCount = adapter.getSongs().size();
                if (itemCount >= 3 && !(adapter.getSongs().get(2) instanceof NativeAdWrapper)) {
                    adapter.getSongs().add(2, adItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The host must be MainActivity or the cast throws ClassCastException. Each resume switches
     * off the activity's back-press arming and ad visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
    }
}
