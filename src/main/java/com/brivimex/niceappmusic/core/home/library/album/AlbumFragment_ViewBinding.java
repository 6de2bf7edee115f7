/*
 * Fills AlbumFragment's album grid and pull-to-refresh fields from its inflated view and nulls
 * both on unbind. Each lookup throws, naming the quoted field, if an id is missing or holds
 * another view type, and a second unbind throws.
 */
package com.brivimex.niceappmusic.core.home.library.album;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
        this.target = target;
        target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_horizontal, "field 'mRvAlbum'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvAlbum = null;
        target.mRefresh = null;
    }
}
