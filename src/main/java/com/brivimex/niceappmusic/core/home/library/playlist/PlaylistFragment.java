/*
 * Lists playlists in a two-column grid and keeps that list current. loadPlaylists rebuilds the
 * list with the favorite list first, recently played second and the saved playlists after, then
 * attaches a new PlayListAdapter. The list is rebuilt in initViews, on a swipe refresh, on a media
 * store change and on the update broadcast. That broadcast receiver is registered in onResume and
 * unregistered in onPause, so it only fires while the fragment is resumed. The new-playlist row
 * opens PlaylistManager's creation dialog.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.b.Playlist;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.util.PlaylistManager;

import java.util.ArrayList;

public class PlaylistFragment extends BaseFragment {
    @BindView(R.id.ll_new_playlist)
    LinearLayout mNewPlaylist;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    @BindView(R.id.rv_vertical)
    RecyclerView mRvPlaylist;

    private RecyclerView.LayoutManager layoutManager;
    private PlayListAdapter adapter;
    private ArrayList<Playlist> playlists = new ArrayList<>();

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void initViews() {
        layoutManager = new GridLayoutManager(context, 2);
        mRvPlaylist.setLayoutManager(layoutManager);
        loadPlaylists();
        mRefresh.setOnRefreshListener(this::onRefresh);
        mNewPlaylist.setOnClickListener(this::createPlaylist);
    }

    private void onRefresh() {
        loadPlaylists();
    }

    @Override
    public void onMusicServiceConnected() {

    }

    private void createPlaylist(View view) {
        PlaylistManager.getInstance().showNewPlaylistDialog(new ArrayList<>(), context, null);
    }

    /**
     * The order of the first two adds matters because PlayListAdapter titles positions 0 and 1 as
     * the favorite and recently played lists. The same list object is cleared and refilled, a
     * fresh adapter is set each time, and the refresh spinner is stopped, which also ends a swipe
     * refresh.
     */
    private void loadPlaylists() {
        playlists.clear();
        playlists.add(PlaylistManager.getInstance().getFavoritePlaylist(context));
        playlists.add(PlaylistManager.getInstance().getRecentlyPlayedPlaylist(context));
        playlists.addAll(PlaylistManager.getInstance().getPlaylists());
        adapter = new PlayListAdapter(context, playlists);
        mRefresh.setRefreshing(false);
        mRvPlaylist.setAdapter(adapter);
    }

    private BroadcastReceiver playlistUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlaylists();
        }
    };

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

    @Override
    public void onMediaStoreChanged() {
        // Rebuilds the whole list the same way a swipe refresh does.
        loadPlaylists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so each resume and pause cycle adds and
        // removes the receiver exactly once.
        getActivity().registerReceiver(playlistUpdateReceiver,
                new IntentFilter("com.msappops.phonographapp.update_br"));
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(playlistUpdateReceiver);
    }
}
