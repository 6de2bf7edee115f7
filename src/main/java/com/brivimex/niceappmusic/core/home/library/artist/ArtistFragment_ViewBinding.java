/*
 * Binds ArtistFragment's list and refresh container to their ids in the fragment's root view, and
 * clears both fields on unbind(). A second unbind() throws IllegalStateException.
 */
package com.brivimex.niceappmusic.core.home.library.artist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;

public class ArtistFragment_ViewBinding implements Unbinder {
    private ArtistFragment target;

    public ArtistFragment_ViewBinding(ArtistFragment target, View source) {
        this.target = target;

        target.mRvArtist = Utils.findRequiredViewAsType(source, R.id.rv_horizontal, "field 'mRvArtist'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ArtistFragment target = this.target;
        // The nulled target marks the bindings as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvArtist = null;
        target.mRefresh = null;
    }
}
