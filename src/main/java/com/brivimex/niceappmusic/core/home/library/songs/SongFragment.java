/*
 * Shows the device's songs in a sortable list, with a native ad slotted into the third row when
 * ads are enabled. initViews builds the sort sheet and calls loadSongs, which reads the stored
 * sort code, reloads and sorts the songs, builds a fresh adapter and then asks for an ad. The sort
 * rows re-sort the list, store their code and refresh the ad row. Two broadcast receivers,
 * registered only while resumed, trigger the same reload. loadSongs must run before any sort row
 * is tapped, because it is what sets the preferences editor those handlers write through.
 */
package com.brivimex.niceappmusic.core.home.library.songs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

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
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import java.util.ArrayList;
import java.util.Collections;

public class SongFragment extends BaseFragment {
  @BindView(R.id.rv_vertical)
  RecyclerView mRvSongs;
  @BindView(R.id.refresh)
  SwipeRefreshLayout mRefresh;
  @BindView(R.id.loading)
  ProgressBar mLoading;
  @BindView(R.id.txtNoList)
  TextViewMedium txtNoList;
  @BindView(R.id.shuffle)
  LinearLayout mShuffle;
  @BindView(R.id.ic_search)
  ImageView mSearch;
  @BindView(R.id.ic_filter)
  ImageView mFilter;
  private SongAdapter adapter;
  private RecyclerView.LayoutManager layoutManager;
  /**
   * Backing list handed to each new adapter; loadSongs empties and refills it, and updateEmptyView
   * judges emptiness by it.
   */
  private ArrayList<Object> displayList = new ArrayList<>();
  /**
   * Working copy of the library, refilled from SongLoader before each load, shuffle, search and
   * opening of the sort sheet, so sorting always starts from the full list.
   */
  private ArrayList<AudioEntity> songs = new ArrayList<>();
  /**
   * Set by loadSongs; the sort handlers write the chosen code through it.
   */
  private SharedPreferences.Editor prefsEditor;
  private SharedPreferences prefs;
  /**
   * Filter dialog
   */
  private BottomSheetDialog filterSheet;
  private RelativeLayout layoutAz;
  private RelativeLayout layoutZa;
  private RelativeLayout layoutDateAsc;
  private RelativeLayout layoutDateDesc;
  private RelativeLayout layoutSizeAsc;
  private RelativeLayout layoutSizeDesc;
  private RadioButton radioAz;
  private RadioButton radioZa;
  private RadioButton radioDateAsc;
  private RadioButton radioDateDesc;
  private RadioButton radioSizeAsc;
  private RadioButton radioSizeDesc;
  /**
   * Row object that wraps nativeAd for the adapter; a new one is made on each refresh of the ad
   * row.
   */
  private NativeAdWrapper nativeAdItem;
  /**
   * The single held ad; once set, later loads are released in the load callback instead of
   * replacing it.
   */
  private UnifiedNativeAd nativeAd;
  private RemoteConfig adConfig;
  private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Waits 2000 ms on the main thread's looper before reloading, whereas updateReceiver reloads
      // at once.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          loadSongs();
        }
      }, 2000);
    }
  };
  private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      loadSongs();
    }
  };

  public static SongFragment newInstance() {
    return new SongFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_song;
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
  public void initViews() {
    adConfig = ConfigLoader.loadConfig();
    //Filter dialog construct
    filterSheet = new BottomSheetDialog(context);
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = layoutInflater.inflate(R.layout.layout_sheet_menu_filter, null);
    layoutAz = dialogView.findViewById(R.id.a_z);
    layoutZa = dialogView.findViewById(R.id.z_a);
    layoutDateAsc = dialogView.findViewById(R.id.date_ascending);
    layoutDateDesc = dialogView.findViewById(R.id.date_descending);
    layoutSizeAsc = dialogView.findViewById(R.id.size_ascending);
    layoutSizeDesc = dialogView.findViewById(R.id.size_descending);
    radioAz = dialogView.findViewById(R.id.check_az);
    radioZa = dialogView.findViewById(R.id.check_za);
    radioDateAsc = dialogView.findViewById(R.id.check_date_ascending);
    radioDateDesc = dialogView.findViewById(R.id.check_date_descending);
    radioSizeAsc = dialogView.findViewById(R.id.check_size_ascending);
    radioSizeDesc = dialogView.findViewById(R.id.check_size_descending);
    filterSheet.setContentView(dialogView);
    // Radios ignore direct taps, so a choice only changes through the row listeners, which keep
    // exactly one radio checked.
    radioAz.setClickable(false);
    radioZa.setClickable(false);
    radioDateAsc.setClickable(false);
    radioDateDesc.setClickable(false);
    radioSizeAsc.setClickable(false);
    radioSizeDesc.setClickable(false);
    layoutManager = new LinearLayoutManager(context);
    mRvSongs.setLayoutManager(layoutManager);
    // Must precede any sort tap, since it creates prefs and prefsEditor.
    loadSongs();
    mRefresh.setOnRefreshListener(() -> reloadSongs());
    mShuffle.setOnClickListener(view -> onShuffleClick(view));
    mFilter.setOnClickListener(view -> onFilterClick(view));
    mSearch.setOnClickListener(view -> onSearchClick(view));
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
  public void onPlayStateChanged() {

  }

  @Override
  public void onRepeatModeChanged() {

  }

  @Override
  public void onShuffleModeChanged() {

  }
  ///////////////////////////////////////////////////////////////
  ////////////////////////////Events/////////////////////////////
  ///////////////////////////////////////////////////////////////

  private void reloadSongs() {
    loadSongs();
  }

  private void onShuffleClick(View view) {
    songs.clear();
    // Shuffle plays the whole library in SongLoader order, not in the order chosen in the sort
    // sheet.
    songs.addAll(SongLoader.getAllSongs(context));
    MusicPlayer.playAll(songs, true);
  }

  private void onFilterClick(View view) {
    showFilterSheet();
  }

  private void onSearchClick(View view) {
    songs.clear();
    songs.addAll(SongLoader.getAllSongs(context));
    // Assumes the host context is an AppCompatActivity; the search screen replaces the content
    // container and is given the full song list.
    UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.content_container, SearchLocalFragment.newInstance(songs), "");
  }

  /**
   * Show dialog to filter your songs
   */
  private void showFilterSheet() {
    // Refreshing songs here gives the sort handlers a current, complete list to sort.
    songs.clear();
    songs.addAll(SongLoader.getAllSongs(context));
    // Sort codes: 1 A–Z (the default when nothing is stored), 2 Z–A, 3 date ascending, 4 date
    // descending, 5 size ascending, 6 size descending; any other value leaves every radio as it
    // was.
    int filterType = prefs.getInt("filter", 1);
    switch (filterType) {
      case 1:
        radioAz.setChecked(true);
        break;
      case 2:
        radioZa.setChecked(true);
        break;
      case 3:
        radioDateAsc.setChecked(true);
        break;
      case 4:
        radioDateDesc.setChecked(true);
        break;
      case 5:
        radioSizeAsc.setChecked(true);
        break;
      case 6:
        radioSizeDesc.setChecked(true);
        break;
    }
    // Listeners are set again on each showing, replacing the ones from the previous showing.
    layoutAz.setOnClickListener(view -> onSortAzClick(view));
    layoutZa.setOnClickListener(view -> onSortZaClick(view));
    layoutDateAsc.setOnClickListener(view -> onSortDateAscClick(view));
    layoutDateDesc.setOnClickListener(view -> onSortDateDescClick(view));
    layoutSizeAsc.setOnClickListener(view -> onSortSizeAscClick(view));
    layoutSizeDesc.setOnClickListener(view -> onSortSizeDescClick(view));
    // Skips showing the sheet when the host activity is finishing, so no dialog window is opened
    // over a closing screen.
    if (!getActivity().isFinishing()) filterSheet.show();
  }

  private void onSortAzClick(View view) {
    // Each sort handler follows the same order: sort songs, replace the adapter's rows, check one
    // radio and clear the other five, store its code synchronously with commit, and call
    // updateNativeAd. That last call is needed because clearing the rows also dropped the ad row.
    Collections.sort(songs, MediaObject.COMPARATOR_AZ);
    adapter.getItems().clear();
    adapter.getItems().addAll(songs);
    adapter.notifyDataSetChanged();
    radioAz.setChecked(true);
    radioZa.setChecked(false);
    radioDateAsc.setChecked(false);
    radioDateDesc.setChecked(false);
    radioSizeAsc.setChecked(false);
    radioSizeDesc.setChecked(false);
    // Persisted under "filter" so loadSongs and showFilterSheet restore this order later.
    prefsEditor.putInt("filter", 1);
    prefsEditor.commit();
    updateNativeAd();

    filterSheet.dismiss();
  }

  private void onSortZaClick(View view) {
    Collections.sort(songs, MediaObject.COMPARATOR_ZA);
    adapter.getItems().clear();
    adapter.getItems().addAll(songs);
    adapter.notifyDataSetChanged();
    radioAz.setChecked(false);
    radioZa.setChecked(true);
    radioDateAsc.setChecked(false);
    radioDateDesc.setChecked(false);
    radioSizeAsc.setChecked(false);
    radioSizeDesc.setChecked(false);
    prefsEditor.putInt("filter", 2);
    prefsEditor.commit();
    updateNativeAd();

    filterSheet.dismiss();
  }

  private void onSortDateAscClick(View view) {
    Collections.sort(songs, MediaObject.COMPARATOR_DATE_ASCENDING);
    adapter.getItems().clear();
    adapter.getItems().addAll(songs);
    adapter.notifyDataSetChanged();
    radioAz.setChecked(false);
    radioZa.setChecked(false);
    radioDateAsc.setChecked(true);
    radioDateDesc.setChecked(false);
    radioSizeAsc.setChecked(false);
    radioSizeDesc.setChecked(false);
    prefsEditor.putInt("filter", 3);
    prefsEditor.commit();
    updateNativeAd();

    filterSheet.dismiss();
  }

  private void onSortDateDescClick(View view) {
    Collections.sort(songs, MediaObject.COMPARATOR_DATE_DESCENDING);
    adapter.getItems().clear();
    adapter.getItems().addAll(songs);
    adapter.notifyDataSetChanged();
    radioAz.setChecked(false);
    radioZa.setChecked(false);
    radioDateAsc.setChecked(false);
    radioDateDesc.setChecked(true);
    radioSizeAsc.setChecked(false);
    radioSizeDesc.setChecked(false);
    prefsEditor.putInt("filter", 4);
    prefsEditor.commit();
    updateNativeAd();

    filterSheet.dismiss();
  }

  private void onSortSizeAscClick(View view) {
    Collections.sort(songs, MediaObject.COMPARATOR_SIZE_ASCENDING);
    adapter.getItems().clear();
    adapter.getItems().addAll(songs);
    adapter.notifyDataSetChanged();
    radioAz.setChecked(false);
    radioZa.setChecked(false);
    radioDateAsc.setChecked(false);
    radioDateDesc.setChecked(false);
    radioSizeAsc.setChecked(true);
    radioSizeDesc.setChecked(false);
    prefsEditor.putInt("filter", 5);
    prefsEditor.commit();
    updateNativeAd();

    filterSheet.dismiss();
  }

  private void onSortSizeDescClick(View view) {
    Collections.sort(songs, MediaObject.COMPARATOR_SIZE_DESCENDING);
    adapter.getItems().clear();
    adapter.getItems().addAll(songs);
    adapter.notifyDataSetChanged();
    radioAz.setChecked(false);
    radioZa.setChecked(false);
    radioDateAsc.setChecked(false);
    radioDateDesc.setChecked(false);
    radioSizeAsc.setChecked(false);
    radioSizeDesc.setChecked(true);
    prefsEditor.putInt("filter", 6);
    prefsEditor.commit();
    updateNativeAd();

    filterSheet.dismiss();
  }

  /**
   * Rebuilds the list from scratch: a new adapter is made each time rather than updating the old
   * one, and the refresh spinner and loading bar are hidden once it is set.
   */
  private void loadSongs() {
    // Fetched on every load, so prefs is only valid after the first call.
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    prefsEditor = prefs.edit();
    int filterType = prefs.getInt("filter", 1);

    displayList.clear();
    songs.clear();
    songs.addAll(SongLoader.getAllSongs(context));
    // An unknown stored code leaves songs in the order SongLoader returned.
    switch (filterType) {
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
    displayList.addAll(songs);
    adapter = new SongAdapter(context, displayList, 0);
    mRefresh.setRefreshing(false);
    mLoading.setVisibility(View.GONE);
    mRvSongs.setAdapter(adapter);
    txtNoList.setText(context.getString(R.string.no_list_song));
    updateEmptyView();
    // Runs after the adapter is set because the ad row is inserted into that adapter's items.
    updateNativeAd();
  }

  /**
   * With ads enabled, the first call starts a load; later calls reuse the held ad. The ad goes in
   * at index 2 only when there are at least 3 rows and index 2 is not already an ad. For example,
   * 5 songs become 6 rows with the ad third, while 2 songs get no ad row.
   */
  private void updateNativeAd() {
    if (adConfig.isNativeAdEnabled()) {
      // Both must be set before reuse; until the first load returns, each call starts another
      // request.
      if (nativeAdItem == null || nativeAd == null) {
        loadNativeAd();
      } else {
        nativeAdItem = new NativeAdWrapper(nativeAd);
        if (adapter.getItems().size() >= 3 && !(adapter.getItems().get(2) instanceof NativeAdWrapper)) {
          adapter.getItems().add(2, nativeAdItem);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Also tells MainActivity to disarm its back-press state and hide its own ad while this list is
   * on screen.
   */
  @Override
  public void onResume() {
    super.onResume();
    ((MainActivity) getActivity()).setBackPressArmed(false);
    ((MainActivity) getActivity()).setAdVisible(false);
    // The receivers are registered here and unregistered in onPause so each registration is
    // matched; unregistering a receiver that is not registered throws IllegalArgumentException.
    getActivity().registerReceiver(downloadReceiver, new IntentFilter("com.msappops.phonographapp.download_br"));
    getActivity().registerReceiver(updateReceiver, new IntentFilter("com.msappops.phonographapp.update_br"));
  }

  @Override
  public void onPause() {
    super.onPause();
    getActivity().unregisterReceiver(downloadReceiver);
    getActivity().unregisterReceiver(updateReceiver);
  }

  @Override
  public void onMediaStoreChanged() {
    updateEmptyView();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onMetaChanged() {
    updateEmptyView();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Requests one unified native ad. On success the callback inserts it with the same third-row
   * rule as updateNativeAd. On failure only the error code is logged, so the list simply stays
   * without an ad.
   */
  protected void loadNativeAd() {
    AdLoader.Builder builder = new AdLoader.Builder(context, AdUnitIds.nativeAdUnit);
    builder.forUnifiedNativeAd(unifiedNativeAd -> {
      // A load that lands while an ad is held is released, and the held ad stays.
      if (nativeAd != null) {
        unifiedNativeAd.destroy();
        return;
      }
      nativeAd = unifiedNativeAd;
      nativeAdItem = new NativeAdWrapper(unifiedNativeAd);
      // Uses the adapter current when the ad arrives, which may be a newer one than when the
      // request began.
      if (adapter.getItems().size() >= 3 && !(adapter.getItems().get(2) instanceof NativeAdWrapper)) {
        adapter.getItems().add(2, nativeAdItem);
        adapter.notifyDataSetChanged();
      }
    });

    AdLoader adLoader = builder.withAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
      }
    }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

    adLoader.loadAd(new AdRequest.Builder().build());
  }

  private void updateEmptyView() {
    // The empty-list message is visible only when the backing list has no entries.
    if (displayList.size() == 0) {
      txtNoList.setVisibility(View.VISIBLE);
    } else txtNoList.setVisibility(View.GONE);
  }

}
