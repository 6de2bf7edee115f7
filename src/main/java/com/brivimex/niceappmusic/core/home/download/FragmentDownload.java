/*
 * Lists the songs found in the download folder, sorted by one of six orders stored under the
 * "filter" preference, with a native ad added as the third row when enabled. loadSongs is the
 * central path: onResume, swipe refresh and two broadcasts call it to reread the folder, sort by
 * the stored key and build a new SongAdapter over listItems. The filter sheet reloads songs before
 * it opens, and each sort row re-sorts them, saves its key, refills the adapter and adds the ad
 * back. One loaded native ad is kept and reused for every insertion, and requestNativeAd fetches
 * one when none is held.
 */
package com.brivimex.niceappmusic.core.home.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.entity.MediaObject;
import com.brivimex.niceappmusic.core.home.library.search_local.SearchLocalFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongAdapter;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentDownload extends BaseFragment {

    @BindView(R.id.txtNoList)
    TextViewMedium txtNoList;
    @BindView(R.id.rv_download)
    RecyclerView mRvSongs;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * Sort sheet, inflated once in initViews and reused. Its row layouts take the taps, and the
     * radio buttons only show which key is current.
     */
    private BottomSheetDialog filterDialog;

    private RelativeLayout sortAzLayout;
    private RelativeLayout sortZaLayout;
    private RelativeLayout dateAscLayout;
    private RelativeLayout dateDescLayout;
    private RelativeLayout sizeAscLayout;
    private RelativeLayout sizeDescLayout;

    private RadioButton checkAz;
    private RadioButton checkZa;
    private RadioButton checkDateAsc;
    private RadioButton checkDateDesc;
    private RadioButton checkSizeAsc;
    private RadioButton checkSizeDesc;

    private RemoteConfig adConfig;

    /**
     * Rows handed to the adapter: songs and possibly a NativeAdWrapper, which is why the element
     * type is Object.
     */
    private ArrayList<Object> listItems;
    /**
     * Songs only, without ads. The list is sorted in place and is also passed to the search
     * screen.
     */
    private ArrayList<AudioEntity> songs;
    private SongAdapter songAdapter;
    /**
     * nativeAd is the loaded ad, kept until onDestroy. nativeAdItem is its row wrapper, rebuilt on
     * each insertion.
     */
    private NativeAdWrapper nativeAdItem;
    private UnifiedNativeAd nativeAd;

    private RecyclerView.LayoutManager layoutManager;

    private String downloadFolder;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Reloads the list one second after a download broadcast, on the thread that ran onReceive;
     * updateReceiver reloads at once. Both are registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSongs();
                }
            }, 1000);
        }
    };

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadSongs();
        }
    };

    @Override
    public void initViews() {
        ImageLoader.init(context);

        adConfig = ConfigLoader.loadConfig();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        // Read only here, so a folder changed elsewhere is used only after the views are rebuilt.
        // The default is the external storage root plus "/MusicDownload".
        downloadFolder = prefs.getString("downloadFolder", Environment.getExternalStorageDirectory() + "/" + "MusicDownload");

        filterDialog = new BottomSheetDialog(context);

        View filterDialogView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_sheet_menu_filter, null);

        sortAzLayout = filterDialogView.findViewById(R.id.a_z);
        sortZaLayout = filterDialogView.findViewById(R.id.z_a);
        dateAscLayout = filterDialogView.findViewById(R.id.date_ascending);
        dateDescLayout = filterDialogView.findViewById(R.id.date_descending);
        sizeAscLayout = filterDialogView.findViewById(R.id.size_ascending);
        sizeDescLayout = filterDialogView.findViewById(R.id.size_descending);

        checkAz = filterDialogView.findViewById(R.id.check_az);
        checkZa = filterDialogView.findViewById(R.id.check_za);
        checkDateAsc = filterDialogView.findViewById(R.id.check_date_ascending);
        checkDateDesc = filterDialogView.findViewById(R.id.check_date_descending);
        checkSizeAsc = filterDialogView.findViewById(R.id.check_size_ascending);
        checkSizeDesc = filterDialogView.findViewById(R.id.check_size_descending);

        filterDialog.setContentView(filterDialogView);

        // The radio buttons are for display only. Taps go to their row layouts, whose listeners
        // set every check state in code.
        checkAz.setClickable(false);
        checkZa.setClickable(false);
        checkDateAsc.setClickable(false);
        checkDateDesc.setClickable(false);
        checkSizeAsc.setClickable(false);
        checkSizeDesc.setClickable(false);

        listItems = new ArrayList<>();
        songs = new ArrayList<>();

        layoutManager = new LinearLayoutManager(context);

        mRvSongs.setLayoutManager(layoutManager);

        // Pull to refresh rereads the folder, and loadSongs turns the spinner off at the end.
        mRefresh.setOnRefreshListener(() -> refreshSongs());
    }

    private void refreshSongs() {
        loadSongs();
    }

    @OnClick({R.id.ic_back, R.id.ic_filter, R.id.ic_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                getActivity().onBackPressed();
                break;

            // The search screen gets a fresh, unsorted read of the folder when permission is
            // granted; without it, the current songs list is passed as it stands.
            case R.id.ic_search:
                if (ImageLoader.hasStoragePermission(context)) {
                    songs.clear();
                    songs.addAll(SongLoader.getSongsByPath(context, downloadFolder));
                }
                UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.content_container, SearchLocalFragment.newInstance(songs), "");
                break;

            case R.id.ic_filter:
                showFilterDialog();
                break;
        }
    }

    /**
     * Rereads the folder so the chosen sort works on the current files, checks the button for the
     * stored key and attaches the six row listeners, replacing those set the last time the sheet
     * opened.
     */
    private void showFilterDialog() {

        if (ImageLoader.hasStoragePermission(context)) {
            songs.clear();
            songs.addAll(SongLoader.getSongsByPath(context, downloadFolder));
        }

        // Keys map as 1 A to Z, 2 Z to A, 3 date ascending, 4 date descending, 5 size ascending
        // and 6 size descending. 1 is the default, and any other value checks no button.
        int key = prefs.getInt("filter", 1);

        switch (key) {
            case 1:
                checkAz.setChecked(true);
                break;

            case 2:
                checkZa.setChecked(true);
                break;

            case 3:
                checkDateAsc.setChecked(true);
                break;

            case 4:
                checkDateDesc.setChecked(true);
                break;

            case 5:
                checkSizeAsc.setChecked(true);
                break;

            case 6:
                checkSizeDesc.setChecked(true);
                break;
        }

        sortAzLayout.setOnClickListener(view -> {
            applySortAz(view);
        });
        sortZaLayout.setOnClickListener(view -> {
            applySortZa(view);
        });
        dateAscLayout.setOnClickListener(view -> {
            applySortDateAsc(view);
        });
        dateDescLayout.setOnClickListener(view -> {
            applySortDateDesc(view);
        });
        sizeAscLayout.setOnClickListener(view -> {
            applySortSizeAsc(view);
        });
        sizeDescLayout.setOnClickListener(view -> {
            applySortSizeDesc(view);
        });

        // The sheet is not shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            filterDialog.show();
        }
    }

    /**
     * Every apply method takes the same steps: sort songs, replace the adapter items with them,
     * which drops any ad row, redraw, check only its own button, commit its key so loadSongs sorts
     * the same way next time, put the ad back and close the sheet. With songs A to E sorted Z to A
     * and an ad held, the rows become E, D, ad, C, B, A. songAdapter comes from loadSongs in
     * onResume, which runs before the sheet can open.
     */
    private void applySortAz(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_AZ);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.refresh();
        checkAz.setChecked(true);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        prefsEditor.putInt("filter", 1);
        prefsEditor.commit();
        insertNativeAd();
        filterDialog.dismiss();
    }

    /**
     * Key 2, with the same steps as applySortAz and the Z to A comparator.
     */
    private void applySortZa(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_ZA);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.refresh();
        checkAz.setChecked(false);
        checkZa.setChecked(true);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        prefsEditor.putInt("filter", 2);
        prefsEditor.commit();
        insertNativeAd();
        filterDialog.dismiss();
    }

    /**
     * Key 3, oldest first by the date comparator.
     */
    private void applySortDateAsc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_DATE_ASCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.refresh();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(true);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        prefsEditor.putInt("filter", 3);
        prefsEditor.commit();
        insertNativeAd();
        filterDialog.dismiss();
    }

    /**
     * Key 4, newest first.
     */
    private void applySortDateDesc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_DATE_DESCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.refresh();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(true);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        prefsEditor.putInt("filter", 4);
        prefsEditor.commit();
        insertNativeAd();
        filterDialog.dismiss();
    }

    /**
     * Key 5, smallest files first.
     */
    private void applySortSizeAsc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_SIZE_ASCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.refresh();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(true);
        checkSizeDesc.setChecked(false);
        prefsEditor.putInt("filter", 5);
        prefsEditor.commit();
        insertNativeAd();
        filterDialog.dismiss();
    }

    /**
     * Key 6, largest files first.
     */
    private void applySortSizeDesc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_SIZE_DESCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.refresh();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(true);
        prefsEditor.putInt("filter", 6);
        prefsEditor.commit();
        insertNativeAd();
        filterDialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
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
    public void onResume() {
        super.onResume();

        // Rereads on every resume, so files changed while the screen was away are picked up.
        loadSongs();

        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);

        // unregisterReceiver in onPause throws for a receiver that is not registered, so these two
        // registrations must stay paired with it.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter("com.msappops.phonographapp.download_br"));
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.msappops.phonographapp.update_br"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(downloadReceiver);
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * Rebuilds the list from disk. It clears both lists, reads the folder when storage permission
     * is granted, sorts by the stored key and copies the result into listItems; without permission
     * both lists stay empty and the empty text shows. A new SongAdapter is made each time, which
     * has no ad row, so insertNativeAd runs last to add it back.
     */
    private void loadSongs() {
        int key = prefs.getInt("filter", 1);

        listItems.clear();
        songs.clear();

        if (ImageLoader.hasStoragePermission(context)) {
            songs.addAll(SongLoader.getSongsByPath(context, downloadFolder));
            switch (key) {
                case 1:
                    Collections.sort(songs, MediaObject.COMPARATOR_AZ);
                    break;

                case 2:
                    Collections.sort(songs, MediaObject.COMPARATOR_ZA);
                    break;

                case 3:
                    Collections.sort(songs, MediaObject.COMPARATOR_DATE_ASCENDING);
                    break;

                case 4:
                    Collections.sort(songs, MediaObject.COMPARATOR_DATE_DESCENDING);
                    break;

                case 5:
                    Collections.sort(songs, MediaObject.COMPARATOR_SIZE_ASCENDING);
                    break;

                case 6:
                    Collections.sort(songs, MediaObject.COMPARATOR_SIZE_DESCENDING);
                    break;
            }
            listItems.addAll(songs);
        }
        songAdapter = new SongAdapter(context, listItems, 4);
        mRvSongs.setAdapter(songAdapter);
        // Ends the swipe spinner and hides the first-load progress bar whether or not songs were
        // read.
        mRefresh.setRefreshing(false);
        mLoading.setVisibility(View.GONE);
        updateEmptyView();
        insertNativeAd();
    }

    /**
     * Does nothing when native ads are disabled in config. With no ad held it starts a load, and
     * the load callback does the insertion; with one held it reuses that ad in a new wrapper.
     */
    private void insertNativeAd() {
        if (adConfig.isNativeAdEnabled()) {
            if (nativeAdItem == null || nativeAd == null) {
                requestNativeAd();
            } else {
                nativeAdItem = new NativeAdWrapper(nativeAd);
                // The ad goes at index 2, the third row, only when at least three items exist and
                // index 2 is not already an ad. With five songs the list becomes six rows with the
                // ad third; with two songs no ad is added.
                if (songAdapter.getItems().size() >= 3) {
                    if (!(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                        songAdapter.getItems().add(2, nativeAdItem);
                        songAdapter.refresh();
                    }
                }
            }
        }
    }

    /**
     * Requests one native ad. On success it is kept in nativeAd and added by the same index 2
     * rule. A failure is only logged, nativeAd stays null, and the next insertNativeAd call tries
     * again.
     */
    protected void requestNativeAd() {

        AdLoader adLoader = new AdLoader.Builder(context, AdUnitIds.nativeAdUnit)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // A load that lands while an ad is held is released, and the held ad stays.
                        if (nativeAd != null) {
                            ad.destroy();
                            return;
                        }
                        nativeAd = ad;
                        nativeAdItem = new NativeAdWrapper(ad);
                        if (songAdapter.getItems().size() >= 3) {
                            if (!(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                                songAdapter.getItems().add(2, nativeAdItem);
                                songAdapter.refresh();
                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice(AdUnitIds.placeholderAdUnit)
                .build());
    }

    /**
     * Redraws from the current lists without rereading the folder. songAdapter is null until the
     * first loadSongs.
     */
    @Override
    public void onMetaChanged() {
        if (songAdapter != null) {
            songAdapter.refresh();
        }
        updateEmptyView();
    }

    /**
     * Same redraw as onMetaChanged. The folder is reread only by loadSongs, on resume, refresh and
     * broadcasts.
     */
    @Override
    public void onMediaStoreChanged() {
        if (songAdapter != null) {
            songAdapter.refresh();
        }
        updateEmptyView();
    }

    /**
     * The empty text is visible only when listItems is empty, which happens when the folder has no
     * songs or storage permission is missing.
     */
    private void updateEmptyView() {
        if (listItems.size() == 0) {
            txtNoList.setVisibility(View.VISIBLE);
        } else {
            txtNoList.setVisibility(View.GONE);
        }
    }

    /**
     * The playback callbacks need no work on this screen.
     */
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
    public void onPlayStateChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }
}
