/*
 * Shows one album's songs, read as JSON from the default shared preferences under "album", sorted
 * by a stored "filter" code from 1 to 6, with a native ad placed at list index 2 when ads are
 * enabled. initViews builds the sort bottom sheet, reads the preferences, fills songs and then
 * items, hands items to SongAdapter and calls refreshNativeAd. Each sort row re-sorts songs,
 * replaces the adapter's list, stores its code and puts the ad back. Two broadcast receivers,
 * registered in onResume and removed in onPause, rebuild the whole screen by calling initViews
 * again.
 */
package com.brivimex.niceappmusic.core.home.library.album;

import android.annotation.SuppressLint;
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

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.core.entity.AlbumEntity;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.entity.MediaObject;
import com.brivimex.niceappmusic.core.home.library.search_local.SearchLocalFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongAdapter;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Library screen for one album; the view fields below are filled from R.layout.fragment_detail by
 * DetailAlbumFragment_ViewBinding.
 */
public class DetailAlbumFragment extends BaseFragment {

  @BindView(R.id.image) CircleImageView mImage;
  @BindView(R.id.tv_title) TextViewMedium mTitle;
  @BindView(R.id.tv_number_song_album) TextViewRegular mNumberSong;
  @BindView(R.id.rv_songs) RecyclerView mRvSongs;
  @BindView(R.id.ic_back) ImageView mBack;
  @BindView(R.id.ic_more) ImageView mMore;
  @BindView(R.id.loading) ProgressBar mLoading;
  @BindView(R.id.shuffle) LinearLayout mShuffle;
  @BindView(R.id.ic_search) ImageView mSearch;
  @BindView(R.id.ic_filter) ImageView mFilter;

  private RemoteConfig adSettings;
  /**
   * The loaded ad kept for this screen; it is destroyed in onDestroy, and the load listener
   * discards new ads while this is set.
   */
  private UnifiedNativeAd nativeAd;
  /**
   * Wrapper around nativeAd that is inserted into the adapter list at index 2.
   */
  private NativeAdWrapper adItem;
  /**
   * Working song list, refilled from album.getSongs() before each sort so every sort starts from
   * album order.
   */
  private ArrayList<AudioEntity> songs;
  /**
   * Passed to SongAdapter at construction; later changes go through songAdapter.getItems() and may
   * hold a NativeAdWrapper among the songs.
   */
  private ArrayList<Object> items;
  private AlbumEntity album;
  private SongAdapter songAdapter;
  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;
  private RecyclerView.LayoutManager layoutManager;


  private BottomSheetDialog filterDialog;
  private RelativeLayout sortAzLayout, sortZaLayout, dateAscLayout, dateDescLayout, sizeAscLayout, sizeDescLayout;
  private RadioButton checkAz, checkZa, checkDateAscending, checkDateDescending, checkSizeAscending, checkSizeDescending;

  /**
   * Lists are created here so the clear() calls in initViews and the click handlers never meet
   * null.
   */
  public DetailAlbumFragment() {
    items = new ArrayList<>();
    songs = new ArrayList<>();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_detail;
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
  public void onPlayStateChanged() {

  }

  @Override
  public void initViews() {
    // Read by refreshNativeAd to decide whether any ad is requested or shown.
    adSettings = ConfigLoader.loadConfig();

    // init BottomSheetDialog
    filterDialog = new BottomSheetDialog(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent because the bottom sheet takes the view through setContentView
    // below.
    @SuppressLint("InflateParams") View sheetView = inflater.inflate(R.layout.layout_sheet_menu_filter, null);
    sortAzLayout = sheetView.findViewById(R.id.a_z);
    sortZaLayout = sheetView.findViewById(R.id.z_a);
    dateAscLayout = sheetView.findViewById(R.id.date_ascending);
    dateDescLayout = sheetView.findViewById(R.id.date_descending);
    sizeAscLayout = sheetView.findViewById(R.id.size_ascending);
    sizeDescLayout = sheetView.findViewById(R.id.size_descending);
    checkAz = sheetView.findViewById(R.id.check_az);
    checkZa = sheetView.findViewById(R.id.check_za);
    checkDateAscending = sheetView.findViewById(R.id.check_date_ascending);
    checkDateDescending = sheetView.findViewById(R.id.check_date_descending);
    checkSizeAscending = sheetView.findViewById(R.id.check_size_ascending);
    checkSizeDescending = sheetView.findViewById(R.id.check_size_descending);
    filterDialog.setContentView(sheetView);
    // radio buttons only show the state; the rows handle the clicks
    checkAz.setClickable(false);
    checkZa.setClickable(false);
    checkDateAscending.setClickable(false);
    checkDateDescending.setClickable(false);
    checkSizeAscending.setClickable(false);
    checkSizeDescending.setClickable(false);

    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // One editor is kept for all six sort handlers, each of which commits through it.
    prefsEditor = prefs.edit();
    // Defaults to 1, the A to Z order, when no sort was ever saved; a value outside 1 to 6 leaves
    // songs in album order.
    int filter = prefs.getInt("filter", 1);
    // Every later step dereferences album, so the "album" JSON must have been stored before this
    // screen opens.
    album = new Gson().fromJson(prefs.getString("album", ""), AlbumEntity.class);
    layoutManager = new LinearLayoutManager(context);
    mRvSongs.setLayoutManager(layoutManager);
    // initViews also runs from both receivers; without clearing, a rebuild would append a second
    // copy of every song.
    items.clear();
    songs.clear();
    mTitle.setSelected(true);
    mTitle.setText(album.getTitle());
    // For an album of 12 songs this shows "12" followed by a space and the localized songs string.
    mNumberSong.setText(album.getNumberSong() + " " + context.getString(R.string.songs));
    songs.addAll(album.getSongs());
    // Same code-to-comparator mapping that the filter dialog handlers store.
    switch (filter) {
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
    items.addAll(songs);
    songAdapter = new SongAdapter(getActivity(), items, 5);
    mLoading.setVisibility(View.GONE);
    ImageLoader.loadImage(context, album.getImage(), mImage, 1);
    mRvSongs.setAdapter(songAdapter);

    // On the first build no ad is held, so this starts a load; on a rebuild with an ad held it
    // re-inserts that ad at index 2.
    refreshNativeAd();

    mBack.setOnClickListener(this::onBackClicked);
    // The more-options icon is hidden on this screen.
    mMore.setVisibility(View.GONE);
    mShuffle.setOnClickListener(this::onShuffleClicked);
    mFilter.setOnClickListener(this::onFilterClicked);
    mSearch.setOnClickListener(this::onSearchClicked);
  }

  @Override
  public void onRepeatModeChanged() {

  }

  @Override
  public void onShuffleModeChanged() {
  }

  private void onBackClicked(View v) {
    getActivity().onBackPressed();
  }

  /**
   * Hands the album's songs in album order to MusicPlayer.playAll with true as the second
   * argument.
   */
  private void onShuffleClicked(View v) {
    songs.clear();
    songs.addAll(album.getSongs());
    MusicPlayer.playAll(album.getSongs(), true);
  }

  private void onFilterClicked(View v) {
    showFilterDialog();
  }

  /**
   * Refills songs in album order and hands that list to the search screen, which replaces this
   * fragment in the content container.
   */
  private void onSearchClicked(View v) {
    songs.clear();
    songs.addAll(album.getSongs());
    UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(),
        R.id.content_container, SearchLocalFragment.newInstance(songs), "");
  }

  /**
   * Songs are reset to album order first so the chosen comparator always sorts the full album; the
   * radio for the stored code is ticked and the row listeners are set again on each opening,
   * replacing the earlier ones.
   */
  private void showFilterDialog() {
    songs.clear();
    songs.addAll(album.getSongs());
    int filter = prefs.getInt("filter", 1);
    switch (filter) {
      case 1:
        checkAz.setChecked(true);
        break;
      case 2:
        checkZa.setChecked(true);
        break;
      case 3:
        checkDateAscending.setChecked(true);
        break;
      case 4:
        checkDateDescending.setChecked(true);
        break;
      case 5:
        checkSizeAscending.setChecked(true);
        break;
      case 6:
        checkSizeDescending.setChecked(true);
        break;
    }
    sortAzLayout.setOnClickListener(this::onSortAzClicked);
    sortZaLayout.setOnClickListener(this::onSortZaClicked);
    dateAscLayout.setOnClickListener(this::onDateAscClicked);
    dateDescLayout.setOnClickListener(this::onDateDescClicked);
    sizeAscLayout.setOnClickListener(this::onSizeAscClicked);
    sizeDescLayout.setOnClickListener(this::onSizeDescClicked);
    // Avoids showing a dialog window for an activity that is already closing.
    if (!getActivity().isFinishing()) {
      filterDialog.show();
    }
  }

  /**
   * Sorts A to Z and replaces the adapter's contents, which also drops any ad wrapper; it then
   * ticks only this radio, stores code 1 and re-adds the ad before closing the sheet.
   */
  private void onSortAzClicked(View v) {
    Collections.sort(songs, MediaObject.COMPARATOR_AZ);
    songAdapter.getItems().clear();
    songAdapter.getItems().addAll(songs);
    songAdapter.notifyDataSetChanged();
    checkAz.setChecked(true);
    checkZa.setChecked(false);
    checkDateAscending.setChecked(false);
    checkDateDescending.setChecked(false);
    checkSizeAscending.setChecked(false);
    checkSizeDescending.setChecked(false);
    prefsEditor.putInt("filter", 1);
    // commit writes synchronously, so a rebuild started right after reads the new code.
    prefsEditor.commit();
    // The clear() above removed the ad wrapper; this puts it back at index 2.
    refreshNativeAd();
    filterDialog.dismiss();
  }

  /**
   * Same steps as the A to Z handler with the Z to A comparator and code 2.
   */
  private void onSortZaClicked(View v) {
    Collections.sort(songs, MediaObject.COMPARATOR_ZA);
    songAdapter.getItems().clear();
    songAdapter.getItems().addAll(songs);
    songAdapter.notifyDataSetChanged();
    checkAz.setChecked(false);
    checkZa.setChecked(true);
    checkDateAscending.setChecked(false);
    checkDateDescending.setChecked(false);
    checkSizeAscending.setChecked(false);
    checkSizeDescending.setChecked(false);
    prefsEditor.putInt("filter", 2);
    prefsEditor.commit();
    refreshNativeAd();
    filterDialog.dismiss();
  }

  /**
   * Same steps with the date ascending comparator and code 3.
   */
  private void onDateAscClicked(View v) {
    Collections.sort(songs, MediaObject.COMPARATOR_DATE_ASCENDING);
    songAdapter.getItems().clear();
    songAdapter.getItems().addAll(songs);
    songAdapter.notifyDataSetChanged();
    checkAz.setChecked(false);
    checkZa.setChecked(false);
    checkDateAscending.setChecked(true);
    checkDateDescending.setChecked(false);
    checkSizeAscending.setChecked(false);
    checkSizeDescending.setChecked(false);
    prefsEditor.putInt("filter", 3);
    prefsEditor.commit();
    refreshNativeAd();
    filterDialog.dismiss();
  }

  /**
   * Same steps with the date descending comparator and code 4.
   */
  private void onDateDescClicked(View v) {
    Collections.sort(songs, MediaObject.COMPARATOR_DATE_DESCENDING);
    songAdapter.getItems().clear();
    songAdapter.getItems().addAll(songs);
    songAdapter.notifyDataSetChanged();
    checkAz.setChecked(false);
    checkZa.setChecked(false);
    checkDateAscending.setChecked(false);
    checkDateDescending.setChecked(true);
    checkSizeAscending.setChecked(false);
    checkSizeDescending.setChecked(false);
    prefsEditor.putInt("filter", 4);
    prefsEditor.commit();
    refreshNativeAd();
    filterDialog.dismiss();
  }

  /**
   * Same steps with the size ascending comparator and code 5.
   */
  private void onSizeAscClicked(View v) {
    Collections.sort(songs, MediaObject.COMPARATOR_SIZE_ASCENDING);
    songAdapter.getItems().clear();
    songAdapter.getItems().addAll(songs);
    songAdapter.notifyDataSetChanged();
    checkAz.setChecked(false);
    checkZa.setChecked(false);
    checkDateAscending.setChecked(false);
    checkDateDescending.setChecked(false);
    checkSizeAscending.setChecked(true);
    checkSizeDescending.setChecked(false);
    prefsEditor.putInt("filter", 5);
    prefsEditor.commit();
    refreshNativeAd();
    filterDialog.dismiss();

  }

  /**
   * Same steps with the size descending comparator and code 6.
   */
  private void onSizeDescClicked(View v) {
    Collections.sort(songs, MediaObject.COMPARATOR_SIZE_DESCENDING);
    songAdapter.getItems().clear();
    songAdapter.getItems().addAll(songs);
    songAdapter.notifyDataSetChanged();
    checkAz.setChecked(false);
    checkZa.setChecked(false);
    checkDateAscending.setChecked(false);
    checkDateDescending.setChecked(false);
    checkSizeAscending.setChecked(false);
    checkSizeDescending.setChecked(true);
    prefsEditor.putInt("filter", 6);
    prefsEditor.commit();
    refreshNativeAd();
    filterDialog.dismiss();
  }

  /**
   * Does nothing when native ads are disabled. With an ad held, it wraps the ad and inserts it at
   * index 2 only if the list has at least 3 entries and index 2 is not already a wrapper: 2 songs
   * get no ad, while 5 songs become song0, song1, ad, song2, song3, song4. Without a held ad it
   * requests one, and the load listener does the insertion.
   */
  private void refreshNativeAd() {
    if (adSettings.isNativeAdEnabled()) {
      if (adItem != null && nativeAd != null) {
        adItem = new NativeAdWrapper(nativeAd);
        if (songAdapter.getItems().size() >= 3) {
          if (!(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
            songAdapter.getItems().add(2, adItem);
            songAdapter.notifyDataSetChanged();
          }
        }
      } else {
        loadNativeAd();
      }
    }
  }

  /**
   * Both receivers are registered here and unregistered in onPause, which keeps each registration
   * paired with exactly one removal.
   */
  @Override
  public void onResume() {
    super.onResume();

    ((MainActivity) getActivity()).setBackPressArmed(false);

    ((MainActivity) getActivity()).setAdVisible(false);

    getActivity().registerReceiver(
        downloadReceiver,
        new IntentFilter("com.msappops.phonographapp.download_br"));

    getActivity().registerReceiver(updateReceiver, new IntentFilter("com.msappops.phonographapp.update_br"));
  }

  @Override
  public void onPause() {
    super.onPause();

    getActivity().unregisterReceiver(downloadReceiver);

    getActivity().unregisterReceiver(updateReceiver);
  }

  /**
   * The null check covers callbacks that arrive before initViews has created the adapter; only the
   * rows are redrawn and the list is unchanged.
   */
  @Override
  public void onMetaChanged() {
    if (songAdapter != null) {
      songAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onQueueChanged() {
    if (songAdapter != null) {
      songAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onMediaStoreChanged() {
    if (songAdapter != null) {
      songAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Rebuilds the screen at once, rereading the album JSON and the stored sort.
   */
  private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      initViews();
    }
  };

  /**
   * Rebuilds the screen 2000 ms after the broadcast; the Handler is bound to the thread running
   * onReceive, the main thread here, so initViews runs there.
   */
  private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          initViews();
        }
      }, 2000);
    }
  };

  /**
   * Requests one native ad for AdUnitIds.nativeAdUnit; a failure is only logged, so nativeAd stays
   * null and the next refreshNativeAd call requests again.
   */
  protected void loadNativeAd() {
    AdLoader adLoader = new AdLoader.Builder(context, AdUnitIds.nativeAdUnit)
        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
          @Override
          public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // A load that lands while an ad is held is released, and the held ad stays.
            if (nativeAd != null) {
                unifiedNativeAd.destroy();
                return;
            }
            nativeAd = unifiedNativeAd;
            adItem = new NativeAdWrapper(unifiedNativeAd);
            // Same insertion rule as refreshNativeAd: at least 3 entries and no wrapper already at
            // index 2.
            if (songAdapter.getItems().size() >= 3) {
              if (!(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                songAdapter.getItems().add(2, adItem);
                songAdapter.notifyDataSetChanged();
              }
            }
          }
        }).withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int errorCode) {
            Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
          }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
            .build())
        .build();

    adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdUnitIds.placeholderAdUnit).build());
  }
}
