/*
 * Connects Server1Fragment's three view fields to views in its inflated layout and disconnects
 * them later. The constructor finds each view by ID and casts it to the field's type, and unbind
 * clears the fields and the stored target.
 */
package com.brivimex.niceappmusic.core.home.search.server;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class Server1Fragment_ViewBinding implements Unbinder {
    private Server1Fragment target;

    public Server1Fragment_ViewBinding(Server1Fragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'mSearchResult'", RecyclerView.class);
        target.mTxtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'mTxtNoResult'", TextViewMedium.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);

    }

    @Override
    public void unbind() {
        Server1Fragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchResult = null;
        target.mTxtNoResult = null;
        target.mLoading = null;

    }
}
