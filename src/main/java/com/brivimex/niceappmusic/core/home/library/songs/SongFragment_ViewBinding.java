/*
 * Connects the seven view fields of a song list screen to views in its inflated layout. The
 * constructor looks up each view by id and type, with a field label used if a view is missing or
 * has the wrong type. unbind clears those fields and the held reference afterwards.
 */
package com.brivimex.niceappmusic.core.home.library.songs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class SongFragment_ViewBinding implements Unbinder {
  private SongFragment target;

  public SongFragment_ViewBinding(SongFragment target, View source) {
    this.target = target;

    // Each required lookup must succeed, or binding fails with the given field label.
    target.mRvSongs = Utils.findRequiredViewAsType(source, R.id.rv_vertical, "field 'mRvSongs'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.txtNoList = Utils.findRequiredViewAsType(source, R.id.txtNoList, "field 'txtNoList'", TextViewMedium.class);
    target.mShuffle = Utils.findRequiredViewAsType(source, R.id.shuffle, "field 'mShuffle'", LinearLayout.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'mSearch'", ImageView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.ic_filter, "field 'mFilter'", ImageView.class);
  }

  @Override
  public void unbind() {
    SongFragment target = this.target;
    // A second unbind does nothing, because the target reference was already cleared.
    if (target == null) return;
    this.target = null;

    target.mRvSongs = null;
    target.mRefresh = null;
    target.mLoading = null;
    target.txtNoList = null;
    target.mShuffle = null;
    target.mSearch = null;
    target.mFilter = null;
  }
}
