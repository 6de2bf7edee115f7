/*
 * Screen for adding songs to the playlist whose index is stored under the "playlist" preference
 * key. initViews rebuilds the playlist list in index order, picks the target playlist and fills
 * the RecyclerView with an AddSongAdapter over all songs from SongLoader. The selection listener
 * keeps the header in step with the count. Apply adds each selected song, to favorites at index 0
 * and to the resolved playlist otherwise, then goes back after a short delay.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.brivimex.niceappmusic.widget.TextViewBold;

import java.util.ArrayList;

public class AddSongFragment extends BaseFragment {
    /**
     * Set in onAttach only when the context is an Activity; the cast to FragmentActivity throws
     * for any other Activity type.
     */
    protected FragmentActivity activity;
    @BindView(R.id.ic_back)
    ImageView mBack;
    @BindView(R.id.tv_apply)
    TextViewBold mApply;
    @BindView(R.id.rv_songs)
    RecyclerView mRvSongs;
    @BindView(R.id.txt_select)
    TextViewBold txtSelect;


    private AddSongAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences preferences;
    /**
     * Kept aligned with the stored index: 0 is favorites, 1 is recently played, and user playlists
     * start at 2.
     */
    private ArrayList<Playlist> playlists = new ArrayList<>();
    private Playlist playlist;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (context instanceof Activity){
            this.activity =(FragmentActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_song;
    }

    @Override
    public void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        playlists.clear();
        // Built-in playlists first, then the user's playlists
        playlists.add(PlaylistManager.getInstance().getFavoritePlaylist(context));
        playlists.add(PlaylistManager.getInstance().getRecentlyPlayedPlaylist(context));
        playlists.addAll(PlaylistManager.getInstance().getPlaylists());
        // The stored index must already be set and in range, since get throws on the default -1 or
        // on any index past the end.
        playlist = playlists.get(preferences.getInt("playlist", -1));

        layoutManager = new LinearLayoutManager(context);
        adapter = new AddSongAdapter(context, SongLoader.getAllSongs(context), selectionListener);
        mRvSongs.setLayoutManager(layoutManager);
        mRvSongs.setAdapter(adapter);

        // Set Click Listeners
        mBack.setOnClickListener(this::onBackClick);
        mApply.setOnClickListener(this:: onApplyClick);
    }

    private void onBackClick(View v) {
            getActivity().onBackPressed();
    }

    private void onApplyClick(View v) {
      // The index is read again rather than using the resolved playlist, because index 0 takes the
      // favorites path.
      addSelectedToPlaylist(preferences.getInt("playlist", -1));

    }

    private void addSelectedToPlaylist(int position) {
        for (int i = 0; i< adapter.getSelectedSongs().size(); i++) {
            // Index 0 is the favorites entry added first in initViews; every other index,
            // including 1, goes through addSongToPlaylist with the playlist resolved there.
            if (position == 0) {
                PlaylistManager.getInstance().addToFavorites(adapter.getSelectedSongs().get(i), context, true);
            } else {
                PlaylistManager.getInstance().addSongToPlaylist(adapter.getSelectedSongs().get(i), playlist, context, true);
            }
        }
        // Handler() binds to the calling thread's looper, here the main thread, and runs the back
        // press 20 ms later on the activity captured in onAttach; this happens even when no song
        // was selected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        }, 20);
    }

    /**
     * Music service callbacks from BaseFragment; this screen does nothing on them.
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
    public void onMediaStoreChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    /**
     * Shows the select prompt for zero songs; otherwise it joins the selected string, the count
     * and the songs string with spaces, so a count of 3 gives "<selected> 3 <songs>".
     */
    private AddSongAdapter.SongSelectListener selectionListener = new AddSongAdapter.SongSelectListener() {
        @Override
        public void onSelectionChanged(ArrayList<AudioEntity> audios) {
            if (audios.size() == 0) {
                txtSelect.setText(getString(R.string.select_songs));
            } else {
                txtSelect.setText(getString(R.string.selected) + " " + audios.size() + " " + getString(R.string.songs));
            }
        }
    };

    @Override
    public void onResume() {
        // Both casts below assume the host is MainActivity; with any other host they throw
        // ClassCastException.
        super.onResume();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
    }
}
