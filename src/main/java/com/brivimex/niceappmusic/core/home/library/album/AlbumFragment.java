/*
 * Every trigger funnels into loadAlbums, which reads the albums through AlbumLoader on the calling
 * thread and hands the grid a brand new adapter. The download receiver is registered in onResume
 * and unregistered in onPause, so broadcasts arrive only while the fragment is resumed. Media
 * store changes reload at once; the broadcast path waits before reloading.
 */
package com.brivimex.niceappmusic.core.home.library.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.c.AlbumLoader;
import com.brivimex.niceappmusic.core.main.MainActivity;

/**
 * Album grid in the library pager. It reloads on resume, on pull-to-refresh, on a media store
 * change and after a download broadcast.
 */
public class AlbumFragment extends BaseFragment {
    @BindView(R.id.rv_horizontal)
    RecyclerView mRvAlbum;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    /**
     * A two-column grid, set once in initViews.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new instance on every reload rather than updated in place.
     */
    private AlbumAdapter adapter;

    // reloads the albums shortly after a download broadcast
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handler() binds to the looper of the thread running onReceive, the main thread for a
            // receiver registered without a handler, so the reload runs there 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlbumFragment.this.loadAlbums();
                }
            }, 2000);
        }
    };

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initViews() {
        this.layoutManager = new GridLayoutManager(this.context, 2);
        this.mRvAlbum.setLayoutManager(this.layoutManager);
        this.mRefresh.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        loadAlbums();
    }

    private void loadAlbums() {
        this.adapter = new AlbumAdapter(this.context, AlbumLoader.loadAlbums(this.context));
        // Stops the pull-to-refresh spinner; when no refresh is running the call changes nothing.
        this.mRefresh.setRefreshing(false);
        this.mRvAlbum.setAdapter(this.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while the screen was hidden.
        loadAlbums();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
        // Must stay paired with the unregister in onPause, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(this.refreshReceiver, new IntentFilter("com.msappops.phonographapp.download_br"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(this.refreshReceiver);
    }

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
    public void onMediaStoreChanged() {
        // Reloads immediately, without the delay used for download broadcasts.
        loadAlbums();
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
