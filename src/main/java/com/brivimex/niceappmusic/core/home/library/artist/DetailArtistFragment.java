package com.brivimex.niceappmusic.core.home.library.artist;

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
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.entity.ArtistEntity;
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
 * Shows one artist's songs with an optional native ad placed at list index 2. initViews rebuilds
 * the artist from the JSON that ArtistAdapter stored under "artist". It then sorts the songs by
 * the order code saved under "filter" (1 to 6) and gives them to a new SongAdapter. The bottom
 * sheet lets the user pick another order: each sort method re-sorts, replaces the adapter's items,
 * saves its code and puts the ad back. The songs field is a working list that is refilled from the
 * artist before sorting, searching or shuffling. The items field is the list first handed to the
 * adapter.
 */
public class DetailArtistFragment extends BaseFragment {

    @BindView(R.id.image)
    CircleImageView mImage;

    @BindView(R.id.tv_title)
    TextViewMedium mTitle;

    @BindView(R.id.tv_number_song_album)
    TextViewRegular mNumberSong;

    @BindView(R.id.rv_songs)
    RecyclerView mRvSongs;

    @BindView(R.id.ic_back)
    ImageView mBack;

    @BindView(R.id.ic_more)
    ImageView mMore;

    @BindView(R.id.loading)
    ProgressBar mLoading;

    @BindView(R.id.shuffle)
    LinearLayout mShuffle;

    @BindView(R.id.ic_search)
    ImageView mSearch;

    @BindView(R.id.ic_filter)
    ImageView mFilter;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * The sort sheet and the row and radio views below are created anew on each initViews call.
     */
    private BottomSheetDialog sortSheet;
    private RelativeLayout itemAZ;
    private RelativeLayout itemZA;
    private RelativeLayout itemDateAscending;
    private RelativeLayout itemDateDescending;
    private RelativeLayout itemSizeAscending;
    private RelativeLayout itemSizeDescending;
    private RadioButton checkAZ;
    private RadioButton checkZA;
    private RadioButton checkDateAscending;
    private RadioButton checkDateDescending;
    private RadioButton checkSizeAscending;
    private RadioButton checkSizeDescending;

    /**
     * Rebuilt from the "artist" preference on every initViews call; every handler below reads
     * songs from it.
     */
    private ArtistEntity artist;
    private SongAdapter songAdapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Wrapper for nativeAd that the list holds; it is rebuilt around the same ad whenever insertAd
     * finds one loaded.
     */
    private NativeAdWrapper adItem;
    /**
     * The one ad kept by this screen: set by the first successful load and destroyed in onDestroy.
     */
    private UnifiedNativeAd nativeAd;
    private RemoteConfig adSettings;

    /**
     * The list given to SongAdapter when it is built; it is cleared at the start of initViews so
     * reruns start empty.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Working copy of the artist's songs that the sort comparators act on.
     */
    private ArrayList<AudioEntity> songs= new ArrayList<>();

    /**
     * Two seconds after the download broadcast, the whole screen is rebuilt through initViews.
     * This re-reads the artist and creates a new adapter and a new sort sheet.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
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

    /**
     * Redraws every song row. The null check covers calls that arrive before initViews has built
     * the adapter.
     */
    @Override
    public void onMetaChanged() {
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

    @Override
    public void onQueueChanged() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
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

    @Override
    public void initViews() {
        // insertAd reads adSettings, so this has to run before insertAd is first called below.
        adSettings = ConfigLoader.loadConfig();

        sortSheet = new BottomSheetDialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams")
        View sheetView = inflater.inflate(R.layout.layout_sheet_menu_filter, null);


        itemAZ = sheetView.findViewById(R.id.a_z);
        itemZA = sheetView.findViewById(R.id.z_a);
        itemDateAscending = sheetView.findViewById(R.id.date_ascending);
        itemDateDescending = sheetView.findViewById(R.id.date_descending);
        itemSizeAscending = sheetView.findViewById(R.id.size_ascending);
        itemSizeDescending = sheetView.findViewById(R.id.size_descending);
        checkAZ = sheetView.findViewById(R.id.check_az);
        checkZA = sheetView.findViewById(R.id.check_za);
        checkDateAscending = sheetView.findViewById(R.id.check_date_ascending);
        checkDateDescending = sheetView.findViewById(R.id.check_date_descending);
        checkSizeAscending = sheetView.findViewById(R.id.check_size_ascending);
        checkSizeDescending = sheetView.findViewById(R.id.check_size_descending);
        sortSheet.setContentView(sheetView);

        // The radio buttons ignore taps, so a tap reaches the row's listener. That listener sets
        // every check itself, keeping exactly one option marked.
        checkAZ.setClickable(false);
        checkZA.setClickable(false);
        checkDateAscending.setClickable(false);
        checkDateDescending.setClickable(false);
        checkSizeAscending.setClickable(false);
        checkSizeDescending.setClickable(false);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferencesEditor = preferences.edit();
        // With no saved value the default code 1 gives A to Z order.
        int filter = preferences.getInt("filter", 1);

        String json = preferences.getString("artist", "");
        // The artist must have been saved by the list screen before this screen opens, because the
        // lines below use it without a check.
        artist = new Gson().fromJson(json, ArtistEntity.class);


        layoutManager = new LinearLayoutManager(context);
        mRvSongs.setLayoutManager(layoutManager);


        // Both lists are emptied because the broadcast receiver reruns initViews, and songs would
        // otherwise be added twice.
        items.clear();
        songs.clear();

        mTitle.setSelected(true);
        mTitle.setText(artist.getName());
        mNumberSong.setText(artist.getNumberOfSongs() + " " + context.getString(R.string.songs));

        songs.addAll(artist.getSongs());

        // The codes match the ones saved by the sort methods: 1 A-Z, 2 Z-A, 3 and 4 date ascending
        // and descending, 5 and 6 size ascending and descending. Any other value leaves the
        // artist's own order.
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

        ImageLoader.loadImage(context, artist.getImage().getUrl(), mImage, 1);

        songAdapter = new SongAdapter(context,items, 5);
        // The load is synchronous, so the spinner is hidden as soon as the adapter is ready.
        mLoading.setVisibility(View.GONE);
        mRvSongs.setAdapter(songAdapter);
        // Runs after the adapter is set, since insertAd reads and changes the adapter's items.
        insertAd();

        mBack.setOnClickListener(v -> onBackClick(v));
        mMore.setVisibility(View.GONE);
        mShuffle.setOnClickListener(v -> onShuffleClick(v));
        mFilter.setOnClickListener(v -> onFilterClick(v));
        mSearch.setOnClickListener(v -> onSearchClick(v));
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    private void onShuffleClick(View v) {
        // songs is refilled here, but the player gets the artist's own list, not the displayed
        // order.
        songs.clear();
        songs.addAll(artist.getSongs());
        MusicPlayer.playAll(artist.getSongs(), true);
    }

    private void onFilterClick(View v) {
        showFilterSheet();
    }

    private void onSearchClick(View v) {
        // The search screen receives this field's list filled in the artist's stored order, not
        // the sorted one.
        songs.clear();
        songs.addAll(artist.getSongs());
        UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(),
                R.id.content_container, SearchLocalFragment.newInstance(songs),"");
    }

    private void showFilterSheet() {
        // Sorting always starts from the full, freshly copied song list, so earlier sorts,
        // searches or shuffles do not carry over.
        songs.clear();
        songs.addAll(artist.getSongs());

        // Marks the saved option; the sort methods clear the other checks when they run, so only
        // one option shows as selected.
        switch (preferences.getInt("filter", 1)) {
            case 1:
                checkAZ.setChecked(true);
                break;
            case 2:
                checkZA.setChecked(true);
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
        // Listeners are set again on each opening; they replace the earlier ones on the same rows.
        itemAZ.setOnClickListener(view -> sortByAZ(view));
        itemZA.setOnClickListener(view -> sortByZA(view));
        itemDateAscending.setOnClickListener(view -> sortByDateAscending(view));
        itemDateDescending.setOnClickListener(view -> sortByDateDescending(view));
        itemSizeAscending.setOnClickListener(view -> sortBySizeAscending(view));
        itemSizeDescending.setOnClickListener(view -> sortBySizeDescending(view));
        // The dialog is not shown while the activity is finishing, because showing a window for a
        // finishing activity can fail.
        if (!getActivity().isFinishing()) {
            sortSheet.show();
        }
    }

    /**
     * Clearing the adapter items drops any ad at index 2, so insertAd runs afterwards to put it
     * back. For example, six songs and a loaded ad become six songs with the ad at index 2. Code 1
     * is saved for the next initViews.
     */
    private void sortByAZ(View v) {
        Collections.sort(songs, MediaObject.COMPARATOR_AZ);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAZ.setChecked(true);
        checkZA.setChecked(false);
        checkDateAscending.setChecked(false);
        checkDateDescending.setChecked(false);
        checkSizeAscending.setChecked(false);
        checkSizeDescending.setChecked(false);
        preferencesEditor.putInt("filter", 1);
        preferencesEditor.commit();
        insertAd();
        sortSheet.dismiss();
    }

    /**
     * Same steps as sortByAZ with the Z to A comparator and code 2.
     */
    private void sortByZA(View v) {
        Collections.sort(songs, MediaObject.COMPARATOR_ZA);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAZ.setChecked(false);
        checkZA.setChecked(true);
        checkDateAscending.setChecked(false);
        checkDateDescending.setChecked(false);
        checkSizeAscending.setChecked(false);
        checkSizeDescending.setChecked(false);
        preferencesEditor.putInt("filter", 2);
        preferencesEditor.commit();
        insertAd();
        sortSheet.dismiss();
    }

    /**
     * Same steps as sortByAZ with the date ascending comparator and code 3.
     */
    private void sortByDateAscending(View v) {
        Collections.sort(songs, MediaObject.COMPARATOR_DATE_ASCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAZ.setChecked(false);
        checkZA.setChecked(false);
        checkDateAscending.setChecked(true);
        checkDateDescending.setChecked(false);
        checkSizeAscending.setChecked(false);
        checkSizeDescending.setChecked(false);
        preferencesEditor.putInt("filter", 3);
        preferencesEditor.commit();
        insertAd();
        sortSheet.dismiss();
    }

    /**
     * Same steps as sortByAZ with the date descending comparator and code 4.
     */
    private void sortByDateDescending(View v) {
        Collections.sort(songs, MediaObject.COMPARATOR_DATE_DESCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAZ.setChecked(false);
        checkZA.setChecked(false);
        checkDateAscending.setChecked(false);
        checkDateDescending.setChecked(true);
        checkSizeAscending.setChecked(false);
        checkSizeDescending.setChecked(false);
        preferencesEditor.putInt("filter", 4);
        preferencesEditor.commit();
        insertAd();
        sortSheet.dismiss();
    }

    /**
     * Same steps as sortByAZ with the size ascending comparator and code 5.
     */
    private void sortBySizeAscending(View v) {
        Collections.sort(songs, MediaObject.COMPARATOR_SIZE_ASCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAZ.setChecked(false);
        checkZA.setChecked(false);
        checkDateAscending.setChecked(false);
        checkDateDescending.setChecked(false);
        checkSizeAscending.setChecked(true);
        checkSizeDescending.setChecked(false);
        preferencesEditor.putInt("filter", 5);
        preferencesEditor.commit();
        insertAd();
        sortSheet.dismiss();
    }

    /**
     * Same steps as sortByAZ with the size descending comparator and code 6.
     */
    private void sortBySizeDescending(View v) {
        Collections.sort(songs, MediaObject.COMPARATOR_SIZE_DESCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAZ.setChecked(false);
        checkZA.setChecked(false);
        checkDateAscending.setChecked(false);
        checkDateDescending.setChecked(false);
        checkSizeAscending.setChecked(false);
        checkSizeDescending.setChecked(true);
        preferencesEditor.putInt("filter", 6);
        preferencesEditor.commit();
        insertAd();
        sortSheet.dismiss();
    }

    /**
     * If an ad is already held, it is placed at index 2; otherwise a load is started, and the load
     * callback places it. With five items, an ad gives [s0, s1, ad, s2, s3, s4]. With two items,
     * nothing is inserted. The index-2 type check stops a second copy being added when the ad is
     * already there.
     */
    private void insertAd() {
        if (adSettings.isNativeAdEnabled()) {
            if (adItem != null && nativeAd != null) {
                adItem = new NativeAdWrapper(nativeAd);
                if (songAdapter.getItems().size() >= 3 && !(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                    songAdapter.getItems().add(2, adItem);
                    songAdapter.notifyDataSetChanged();
                }
            } else {
                loadNativeAd();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
        // Unlike the artist list, resuming does not reload; only the broadcast rebuilds this
        // screen while it is in the foreground.
        getActivity().registerReceiver(refreshReceiver,
                new IntentFilter("com.msappops.phonographapp.download_br"));
    }


    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(refreshReceiver);
    }


    /**
     * Starts one asynchronous load whose callback inserts the ad by the same index-2 rule as
     * insertAd. A failed load is only logged and leaves nativeAd null, so the next insertAd call,
     * for example after a sort, tries again.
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
                        // The loaded ad is kept so later sorts can reinsert it without a new
                        // request.
                        nativeAd = unifiedNativeAd;
                        adItem = new NativeAdWrapper(nativeAd);
                        if (songAdapter.getItems().size() >= 3 && !(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                            songAdapter.getItems().add(2, adItem);
                            songAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdUnitIds.placeholderAdUnit).build();
        adLoader.loadAd(adRequest);

    }
}
