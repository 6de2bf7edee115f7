/*
 * Fills Server2Fragment's three view fields from an inflated layout and later clears them. The
 * constructor does the lookups, and unbind nulls the fields and drops the target.
 */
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

  /**
   * Each lookup throws, with a message naming the field, when the id is missing from source or the
   * view has another type. A layout edit that breaks one of these ids fails here, at bind time.
   */
  public Server2Fragment_ViewBinding(Server2Fragment target, View source) {
    this.target = target;

    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'mSearchResult'", RecyclerView.class);
    target.mTxtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'mTxtNoResult'", TextViewMedium.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    Server2Fragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchResult = null;
    target.mTxtNoResult = null;
    target.mLoading = null;
  }
}
