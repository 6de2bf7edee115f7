/*
 * Shows the device's artists in a one-column list with pull-to-refresh. The private loadArtists
 * method does every load: it builds a fresh ArtistAdapter from ArtistLoader and attaches it.
 * Reloads happen on resume, on a media-store change, on a swipe, and two seconds after the
 * download broadcast arrives. The broadcast receiver is registered in onResume and removed in
 * onPause, so it only listens while the screen is in the foreground.
 */
package com.brivimex.niceappmusic.core.home.library.artist;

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
import com.brivimex.niceappmusic.c.ArtistLoader;
import com.brivimex.niceappmusic.core.main.MainActivity;

public class ArtistFragment extends BaseFragment {

    @BindView(R.id.rv_horizontal)
    RecyclerView mRvArtist;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    private ArtistAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Each broadcast schedules one reload 2000 ms later on the Handler of the thread that runs
     * onReceive, so several broadcasts lead to several reloads.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadArtists();
                }
            }, 2000);
        }
    };

    public static ArtistFragment newInstance() {
        return new ArtistFragment();
    }


    @Override
    public int getLayoutId() {
        // Reuses the album screen's layout, which holds the rv_horizontal list and the refresh
        // container bound below.
        return R.layout.fragment_album;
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
        loadArtists();
    }

    @Override
    public void initViews() {
        // A span count of 1 makes the grid behave as a single vertical column.
        layoutManager = new GridLayoutManager(context, 1);
        mRvArtist.setLayoutManager(layoutManager);

        mRefresh.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        loadArtists();
    }


    /**
     * Replaces the adapter on each call instead of notifying the old one, so the scroll position
     * resets. The refresh spinner stops right after the synchronous load returns.
     */
    private void loadArtists() {
        adapter = new ArtistAdapter(context, ArtistLoader.loadArtists(context));
        mRefresh.setRefreshing(false);
        mRvArtist.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects changes made while the screen was away.
        loadArtists();
        ((MainActivity) getActivity()).setBackPressArmed(false);
        ((MainActivity) getActivity()).setAdVisible(false);
        // This registration is paired with the unregister in onPause; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        getActivity().registerReceiver(refreshReceiver,
                new IntentFilter("com.msappops.phonographapp.download_br"));
    }


    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
