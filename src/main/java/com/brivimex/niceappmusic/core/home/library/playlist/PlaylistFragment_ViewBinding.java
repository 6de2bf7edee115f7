/*
 * Binds PlaylistFragment's views for ButterKnife. The constructor looks up the new-playlist row,
 * the refresh layout and the list by id in the fragment's view and stores each in its field, and
 * unbind nulls them again. The fragment's initViews dereferences these fields, so they must be
 * bound before it runs.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
    private PlaylistFragment target;

    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;

        target.mNewPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_new_playlist, "field 'mNewPlaylist'", LinearLayout.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_vertical, "field 'mRvPlaylist'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        // A second unbind throws here because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewPlaylist = null;
        target.mRefresh = null;
        target.mRvPlaylist = null;
    }
}
