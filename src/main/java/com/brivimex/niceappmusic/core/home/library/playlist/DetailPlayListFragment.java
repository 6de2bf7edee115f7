/*
 * Shows one playlist's songs with a cover, title and song count, and lets the user play, shuffle,
 * search, sort, rename or delete that playlist. initViews reads the stored playlist index and sort
 * code from the default SharedPreferences, builds both bottom sheets, fills the song rows and
 * attaches the click handlers. It runs again on every resume, on the update broadcast and after a
 * successful rename. The sort rows and the rename and delete flows all work on the shared songs
 * list and the adapter rows. A native ad, once loaded, is placed as the third row.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.entity.MediaObject;
import com.brivimex.niceappmusic.core.home.library.search_local.SearchLocalFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongAdapter;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class DetailPlayListFragment extends BaseFragment {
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
    private SongAdapter songAdapter;
    /**
     * Rows the adapter shows are AudioEntity songs, plus one NativeAdWrapper at index 2 once an ad
     * is held, which is why the element type is Object.
     */
    private ArrayList<Object> adapterItems = new ArrayList<>();
    /**
     * Scratch copy of the current playlist's songs. It is refilled from currentPlayList before
     * each sort, shuffle, search or play, so an earlier reordering never carries over.
     */
    private ArrayList<AudioEntity> songs = new ArrayList<>();
    /**
     * Index layout matches the stored "playlist" preference: 0 is favorites, 1 is recently played,
     * and 2 onward are the user playlists in PlaylistManager order.
     */
    private ArrayList<Playlist> playLists = new ArrayList<>();
    private Playlist currentPlayList;
    private RecyclerView.LayoutManager layoutManager;
    // Filter Sheet
    private BottomSheetDialog filterSheet;
    private RelativeLayout sortAzLayout;
    private RelativeLayout sortZaLayout;
    private RelativeLayout sortDateAscLayout;
    private RelativeLayout sortDateDescLayout;
    private RelativeLayout sortSizeAscLayout;
    private RelativeLayout sortSizeDescLayout;
    private RadioButton checkAz;
    private RadioButton checkZa;
    private RadioButton checkDateAsc;
    private RadioButton checkDateDesc;
    private RadioButton checkSizeAsc;
    private RadioButton checkSizeDesc;

    /**
     * Keys used are "filter", a sort code from 1 to 6 that defaults to 1, and "playlist", the
     * index into playLists.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    // Playlist action
    private BottomSheetDialog playlistMenuSheet;
    private LinearLayout playAllLayout;
    private LinearLayout addSongLayout;
    private LinearLayout renameLayout;
    private LinearLayout deleteLayout;

    /**
     * Rebuilds the whole screen when the update broadcast arrives. It is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initViews();
        }
    };

    /**
     * nativeAd is the loaded ad that onDestroy releases, and nativeAdItem wraps it as an adapter
     * row. insertNativeAd requests a new ad while either one is null.
     */
    private NativeAdWrapper nativeAdItem;
    private UnifiedNativeAd nativeAd;
    /**
     * Reloaded on each initViews. insertNativeAd does nothing while its isEnabled returns false.
     */
    private RemoteConfig adConfig;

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
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {
    }

    @Override
    public void initViews() {
        adConfig = ConfigLoader.loadConfig();
        // Both sheets and all their views are recreated on each call, because initViews runs on
        // every resume and broadcast. Listeners attached later refer to these new instances.
        filterSheet = new BottomSheetDialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_sheet_menu_filter, null);
        sortAzLayout = view.findViewById(R.id.a_z);
        sortZaLayout = view.findViewById(R.id.z_a);
        sortDateAscLayout = view.findViewById(R.id.date_ascending);
        sortDateDescLayout = view.findViewById(R.id.date_descending);
        sortSizeAscLayout = view.findViewById(R.id.size_ascending);
        sortSizeDescLayout = view.findViewById(R.id.size_descending);
        checkAz = view.findViewById(R.id.check_az);
        checkZa = view.findViewById(R.id.check_za);
        checkDateAsc = view.findViewById(R.id.check_date_ascending);
        checkDateDesc = view.findViewById(R.id.check_date_descending);
        checkSizeAsc = view.findViewById(R.id.check_size_ascending);
        checkSizeDesc = view.findViewById(R.id.check_size_descending);

        filterSheet.setContentView(view);
        // The radio buttons only display the chosen sort. Making them unclickable lets taps reach
        // the enclosing row layouts, whose handlers sort the rows and set the checks.
        checkAz.setClickable(false);
        checkZa.setClickable(false);
        checkDateAsc.setClickable(false);
        checkDateDesc.setClickable(false);
        checkSizeAsc.setClickable(false);
        checkSizeDesc.setClickable(false);
        // Playlist menu
        playlistMenuSheet = new BottomSheetDialog(context);
        View playlistMenuView = getLayoutInflater().inflate(R.layout.layout_sheet_menu_playlist, null);
        playAllLayout = playlistMenuView.findViewById(R.id.play_all);
        addSongLayout = playlistMenuView.findViewById(R.id.add_song);
        renameLayout = playlistMenuView.findViewById(R.id.rename_playlist);
        deleteLayout = playlistMenuView.findViewById(R.id.delete_playlist);
        playlistMenuSheet.setContentView(playlistMenuView);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferencesEditor = preferences.edit();
        // A missing "filter" falls back to 1, the A–Z comparator. "playlist" has no usable
        // fallback: -1 would make playLists.get throw, so the index must be stored before this
        // screen opens.
        final int filter = preferences.getInt("filter", 1);
        final int position = preferences.getInt("playlist", -1);
        layoutManager = new LinearLayoutManager(context);
        mRvSongs.setLayoutManager(layoutManager);
        mTitle.setSelected(true);
        // Clearing first keeps repeated initViews calls from appending duplicate rows and
        // playlists.
        adapterItems.clear();
        songs.clear();
        playLists.clear();
        playLists.add(PlaylistManager.getInstance().getFavoritePlaylist(context));
        playLists.add(PlaylistManager.getInstance().getRecentlyPlayedPlaylist(context));
        playLists.addAll(PlaylistManager.getInstance().getPlaylists());
        // Example: with two user playlists, playLists holds four entries, and a stored index of 3
        // selects the second user playlist.
        currentPlayList = playLists.get(position);
        // Sort list songs
        songs.addAll(currentPlayList.getAudios());
        // Any code outside 1 to 6 leaves the songs in the playlist's own order, and recently played
        // always keeps its play order.
        switch (position == 1 ? 0 : filter) {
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
        adapterItems.addAll(songs);

        // loadCover runs after the rows are filled, and after the reverse for recently played, but
        // before insertNativeAd, so row 0 is always a song. The third SongAdapter argument differs
        // for each kind of list.
        if (position == 0) {
            mTitle.setText(context.getString(R.string.favorite_list));
            loadCover();
            songAdapter = new SongAdapter(context, adapterItems, 2);
        } else if (position == 1) {
            mTitle.setText(context.getString(R.string.recently_played));
            mMore.setVisibility(View.GONE);
            mFilter.setVisibility(View.GONE);
            // Recently played shows its stored play order reversed, newest first. Its filter and
            // more buttons are hidden, so the sort sheet cannot reorder it.
            Collections.reverse(adapterItems);
            loadCover();
            songAdapter = new SongAdapter(context, adapterItems, 5);
        } else {
            mTitle.setText(currentPlayList.getName());
            loadCover();
            songAdapter = new SongAdapter(context, adapterItems, 1);
        }

        // The count is taken before insertNativeAd runs, so it counts songs only.
        mNumberSong.setText(adapterItems.size() + " " + context.getString(R.string.songs));
        mRvSongs.setAdapter(songAdapter);
        mLoading.setVisibility(View.GONE);
        // On the first call this starts an ad request. On later calls, with an ad already held, it
        // re-places that ad at row 2.
        insertNativeAd();
        mBack.setOnClickListener(view1 -> {
            onBackClick(view1);
        });
        mMore.setOnClickListener(view12 -> {
            // position is the index read in this call, so the menu acts on the list currently
            // shown.
            onMoreClick(position, view12);
        });
        mShuffle.setOnClickListener(view13 -> {
            onShuffleClick(view13);
        });
        mFilter.setOnClickListener(view14 -> {
            onFilterClick(view14);
        });
        mSearch.setOnClickListener(view15 -> {
            onSearchClick(view15);
        });
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    private void onMoreClick(int position, View view) {
        showPlaylistMenu(currentPlayList, position);
    }

    /**
     * Shuffles from the playlist's stored order, not from the order currently on screen.
     */
    private void onShuffleClick(View view) {
        songs.clear();
        songs.addAll(currentPlayList.getAudios());
        MusicPlayer.playShuffled(songs, true);
    }

    private void onFilterClick(View view) {
        showFilterSheet();
    }

    private void onSearchClick(View view) {
        songs.clear();
        songs.addAll(currentPlayList.getAudios());
        // Search receives the playlist songs in their stored order, without the current sort and
        // without the ad row.
        UiHelper.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(), R.id.content_container, SearchLocalFragment.newInstance(songs), "");
    }

    /**
     * Refilling songs here is what every sort row depends on: each row handler sorts this list in
     * place and copies it into the adapter.
     */
    private void showFilterSheet() {
        songs.clear();
        songs.addAll(currentPlayList.getAudios());
        final int filter = preferences.getInt("filter", 1);

        // Only the button for the stored code is checked here. A code outside 1 to 6 checks none.
        switch (filter) {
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

        // Listeners are attached again each time the sheet opens. setOnClickListener replaces the
        // earlier listener, so handlers don't pile up.
        sortAzLayout.setOnClickListener(view -> {
            sortByTitleAsc(view);
        });
        sortZaLayout.setOnClickListener(view -> {
            sortByTitleDesc(view);
        });
        sortDateAscLayout.setOnClickListener(view -> {
            sortByDateAsc(view);
        });
        sortDateDescLayout.setOnClickListener(view -> {
            sortByDateDesc(view);
        });
        sortSizeAscLayout.setOnClickListener(view -> {
            sortBySizeAsc(view);
        });
        sortSizeDescLayout.setOnClickListener(view -> {
            sortBySizeDesc(view);
        });

        // Skips showing the sheet while the activity is finishing, when attaching a dialog window
        // can fail.
        if (!getActivity().isFinishing()) {
            filterSheet.show();
        }
    }

    /**
     * Each sort handler follows the same steps. It sorts songs, then replaces the adapter rows,
     * which drops any ad row. It checks one radio, clears the other five, and stores the code with
     * a synchronous commit so the next initViews restores this order. Finally it reinserts the ad
     * at row 2. Choosing this row stores code 1.
     */
    private void sortByTitleAsc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_AZ);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAz.setChecked(true);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        preferencesEditor.putInt("filter", 1);
        preferencesEditor.commit();
        insertNativeAd();
        filterSheet.dismiss();
    }

    /**
     * Same steps as sortByTitleAsc, using the Z–A comparator and code 2.
     */
    private void sortByTitleDesc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_ZA);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAz.setChecked(false);
        checkZa.setChecked(true);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        preferencesEditor.putInt("filter", 2);
        preferencesEditor.commit();
        insertNativeAd();
        filterSheet.dismiss();
    }

    /**
     * Same steps as sortByTitleAsc, using the ascending date comparator and code 3.
     */
    private void sortByDateAsc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_DATE_ASCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(true);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        preferencesEditor.putInt("filter", 3);
        preferencesEditor.commit();
        insertNativeAd();
        filterSheet.dismiss();
    }

    /**
     * Same steps as sortByTitleAsc, using the descending date comparator and code 4.
     */
    private void sortByDateDesc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_DATE_DESCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(true);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(false);
        preferencesEditor.putInt("filter", 4);
        preferencesEditor.commit();
        insertNativeAd();
        filterSheet.dismiss();
    }

    /**
     * Same steps as sortByTitleAsc, using the ascending size comparator and code 5.
     */
    private void sortBySizeAsc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_SIZE_ASCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(true);
        checkSizeDesc.setChecked(false);
        preferencesEditor.putInt("filter", 5);
        preferencesEditor.commit();
        insertNativeAd();
        filterSheet.dismiss();
    }

    /**
     * Same steps as sortByTitleAsc, using the descending size comparator and code 6.
     */
    private void sortBySizeDesc(View view) {
        Collections.sort(songs, MediaObject.COMPARATOR_SIZE_DESCENDING);
        songAdapter.getItems().clear();
        songAdapter.getItems().addAll(songs);
        songAdapter.notifyDataSetChanged();
        checkAz.setChecked(false);
        checkZa.setChecked(false);
        checkDateAsc.setChecked(false);
        checkDateDesc.setChecked(false);
        checkSizeAsc.setChecked(false);
        checkSizeDesc.setChecked(true);
        preferencesEditor.putInt("filter", 6);
        preferencesEditor.commit();
        insertNativeAd();
        filterSheet.dismiss();
    }

    /**
     * Uses the artwork of the first row, or the ic_album drawable for an empty playlist. The cast
     * holds because an ad row is only ever placed at index 2.
     */
    private void loadCover() {
        if (adapterItems.size() > 0) {
            AudioEntity audioEntity = (AudioEntity) adapterItems.get(0);
            ImageLoader.load(context, audioEntity.getArtwork(), mImage, 0);
        } else {
            mImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_album));
        }
    }

    /**
     * Places the ad at row 2 only when at least three rows exist and row 2 isn't already an ad.
     * Example: five songs become song, song, ad, song, song, song, while two songs get no ad.
     * While no ad is held it requests one instead, and the load callback performs the same
     * insertion.
     */
    private void insertNativeAd() {
        if (adConfig.isEnabled()) {
            if (nativeAdItem == null || nativeAd == null) {
                loadNativeAd();
            } else {
                nativeAdItem = new NativeAdWrapper(nativeAd);
                if (songAdapter.getItems().size() >= 3
                        && !(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                    songAdapter.getItems().add(2, nativeAdItem);
                    songAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rename and delete are hidden for index 0, the favorites list. Recently played never opens
     * this menu, because initViews hides its more button.
     */
    public void showPlaylistMenu(Playlist playlist, int position) {
        if (position == 0) {
            renameLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }
        playAllLayout.setOnClickListener(view -> {
            playAll(playlist, view);
        });
        addSongLayout.setOnClickListener(view -> {
            addSongs(view);
        });
        renameLayout.setOnClickListener(view -> {
            showRenameDialog(playlist, view);
        });
        deleteLayout.setOnClickListener(view -> {
            showDeleteDialog(playlist, view);
        });
        playlistMenuSheet.show();
    }

    /**
     * Plays the given playlist from its first song, in stored order, then closes the menu.
     */
    private void playAll(Playlist playlist, View view) {
        songs.clear();
        songs.addAll(playlist.getAudios());
        MusicPlayer.play(songs, 0, true);
        playlistMenuSheet.dismiss();
    }

    private void addSongs(View view) {
        UiHelper.getInstance().replaceFragment(getFragmentManager(), R.id.content_container, new AddSongFragment(), "");
        playlistMenuSheet.dismiss();
    }

    private void showRenameDialog(Playlist playlist, View view) {
        View renameDialogView = getLayoutInflater().inflate(R.layout.layout_dialog_rename, null);
        EditText newName = renameDialogView.findViewById(R.id.new_name);
        TextViewMedium okButton = renameDialogView.findViewById(R.id.txt_ok);
        TextViewMedium cancelButton = renameDialogView.findViewById(R.id.txt_cancel);
        newName.setHint(context.getString(R.string.new_playlist_name));
        newName.setText(playlist.getName());
        newName.setSelectAllOnFocus(true);
        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the keyboard request wait 100 ms so that they run after the dialog shown below
        // is on screen.
        newName.postDelayed(new Runnable() {
            @Override
            public void run() {
                newName.requestFocus();
                inputManager.showSoftInput(newName, 0);
            }
        }, 100);
        AlertDialog.Builder renameDialogBuilder = new AlertDialog.Builder(context);
        renameDialogBuilder.setView(renameDialogView);
        // Cancel ends in a dismiss, so this runs after either button and the keyboard is hidden
        // however the dialog closes.
        renameDialogBuilder.setOnDismissListener(dialogInterface -> {
            hideKeyboard(inputManager, newName, dialogInterface);
        });
        AlertDialog renameDialog = renameDialogBuilder.create();
        renameDialog.show();
        cancelButton.setOnClickListener(view1 -> {
            dismissDialog(renameDialog, view1);
        });
        okButton.setOnClickListener(view12 -> {
            confirmRename(renameDialog, newName, view12);
        });
    }

    private static void hideKeyboard(InputMethodManager inputManager, EditText newName,
                                     DialogInterface dialogInterface) {
        inputManager.hideSoftInputFromWindow(newName.getWindowToken(), 0);
    }

    private void dismissDialog(AlertDialog renameDialog, View view) {
        playlistMenuSheet.dismiss();
        renameDialog.cancel();
    }

    /**
     * An empty name only shows a toast. Otherwise the playlist at the stored index is renamed and
     * initViews redraws the title. The update broadcast is sent in both cases, and while this
     * fragment is resumed its own receiver runs initViews once more.
     */
    private void confirmRename(AlertDialog renameDialog, EditText newName, View view) {
        playlistMenuSheet.dismiss();
        renameDialog.cancel();
        if (TextUtils.isEmpty(newName.getText())) {
            Toast.makeText(context, context.getString(R.string.new_playlist_name_is_not_empty), Toast.LENGTH_SHORT).show();
        } else {
            PlaylistManager.getInstance().renamePlaylist(newName.getText().toString(),
                    preferences.getInt("playlist", -1), context);
            initViews();
        }

        context.sendBroadcast(new Intent("com.msappops.phonographapp.update_br"));
    }

    /**
     * Builds the prompt from three spans: the question in black, the playlist name in red, then "
     * ?" in black. The end index 2 is the length of that suffix.
     */
    private void showDeleteDialog(Playlist playlist, View view) {
        View deleteDialogView = getLayoutInflater().inflate(R.layout.layout_dialog_delete, null);
        AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(context);
        TextViewRegular textViewRegular = deleteDialogView.findViewById(R.id.tv_text);
        TextViewMedium okButton = deleteDialogView.findViewById(R.id.txt_ok);
        TextViewMedium cancelButton = deleteDialogView.findViewById(R.id.txt_cancel);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text1 = context.getString(R.string.do_you_want_delete_this_playlist) + " ";
        SpannableString text1SpannableString = new SpannableString(text1);
        text1SpannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text1.length(), 0);
        spannableStringBuilder.append(text1SpannableString);

        String text2 = playlist.getName();
        SpannableString text2SpannableString = new SpannableString(text2);
        text2SpannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, text2.length(), 0);
        spannableStringBuilder.append(text2SpannableString);

        String text3 = " ?";
        SpannableString text3SpannableString = new SpannableString(text3);
        text3SpannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
        spannableStringBuilder.append(text3SpannableString);

        textViewRegular.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        deleteDialogBuilder.setView(deleteDialogView);
        // Not cancelable, so only the two buttons can close it.
        deleteDialogBuilder.setCancelable(false);
        AlertDialog deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();
        cancelButton.setOnClickListener(view1 -> {
            cancelDelete(deleteDialog, view1);
        });
        okButton.setOnClickListener(view12 -> {
            confirmDelete(deleteDialog, view12);
        });
    }

    private void cancelDelete(AlertDialog deleteDialog, View view) {
        deleteDialog.cancel();
        playlistMenuSheet.dismiss();
    }

    /**
     * Deletes by the stored index rather than by the Playlist object given to the menu. It then
     * leaves this screen and tells the player that playlists changed.
     */
    private void confirmDelete(AlertDialog deleteDialog, View view) {
        playlistMenuSheet.dismiss();
        deleteDialog.cancel();
        PlaylistManager.getInstance().deletePlaylist(preferences.getInt("playlist", -1), context);
        getActivity().onBackPressed();
        MusicPlayer.notifyPlaylistChanged();
    }

    @Override
    public void onResume() {
        // Registration here pairs with unregisterReceiver in onPause. Unregistering a receiver
        // that isn't registered throws, so the two calls must stay balanced. Running initViews on
        // each resume means returning from add-song or search shows current data.
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.msappops.phonographapp.update_br"));
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onMediaStoreChanged() {
        // These callbacks only redraw the existing rows. The null check covers calls that arrive
        // before the first initViews.
        if (songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMetaChanged() {
        if (songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueueChanged() {
        if (songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one native ad. Failures are only logged, which leaves nativeAd null so the next
     * insertNativeAd call tries again. Several requests can be in flight, because initViews and
     * each sort call insertNativeAd, and only the first ad to arrive is kept.
     */
    protected void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, AdUnitIds.nativeAdUnit);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A load that lands while an ad is held is released, and the held ad stays.
                if (nativeAd != null) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // Both fields are set together, so from now on the else branch of insertNativeAd
                // has a usable ad.
                nativeAd = unifiedNativeAd;
                nativeAdItem = new NativeAdWrapper(unifiedNativeAd);
                if (songAdapter.getItems().size() >= 3
                        && !(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                    songAdapter.getItems().add(2, nativeAdItem);
                    songAdapter.notifyDataSetChanged();
                }
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Log the failure.
                Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice(AdUnitIds.placeholderAdUnit)
                .build());
    }
}
