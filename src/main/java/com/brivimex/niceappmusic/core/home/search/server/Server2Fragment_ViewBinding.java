package com.brivimex.niceappmusic.core.home.search.server;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class Server2Fragment_ViewBinding implements Unbinder {
  private Server2Fragment target;

  public Server2Fragment_ViewBinding(Server2Fragment target, View source) {
    this.target = target;

    target.mSearchResult = Utils.a(source, R.id.rvSearchResult, "field 'mSearchResult'", RecyclerView.class);
    target.mTxtNoResult = Utils.a(source, R.id.txtNoResult, "field 'mTxtNoResult'", TextViewMedium.class);
    target.mLoading = Utils.a(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }
}
