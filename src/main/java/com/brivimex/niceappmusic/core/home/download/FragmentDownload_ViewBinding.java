/*
 * Fills a FragmentDownload's list, refresh, loading and empty-text fields from its inflated view,
 * and routes taps on three toolbar icons to the fragment's onClick. The unbind method reverses
 * every step and may run once.
 */
package com.brivimex.niceappmusic.core.home.download;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class FragmentDownload_ViewBinding implements Unbinder {
    private FragmentDownload target;
    /**
     * Kept only so unbind can detach the click listener; the plain view fields live on the
     * fragment itself.
     */
    private View viewIcBack;
    private View viewIcSearch;
    private View viewIcFilter;

    public FragmentDownload_ViewBinding(final FragmentDownload target, View source) {
        this.target = target;
        // Each lookup throws, naming the quoted field, when the layout lacks the id or holds a
        // view of another type.
        target.mRvSongs = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'mRvSongs'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.txtNoList = Utils.findRequiredViewAsType(source, R.id.txtNoList, "field 'txtNoList'", TextViewMedium.class);
        View icBack = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
        this.viewIcBack = icBack;
        // The debouncing listener ignores a click that arrives before the main thread runs the
        // re-enable step posted by the previous click, so a fast double tap reaches onClick once.
        icBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three icons call the same onClick with the tapped view, so telling them
                // apart has to use that view's id.
                target.onClick(v);
            }
        });
        View icSearch = Utils.findRequiredView(source, R.id.ic_search, "method 'onClick'");
        this.viewIcSearch = icSearch;
        icSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View icFilter = Utils.findRequiredView(source, R.id.ic_filter, "method 'onClick'");
        this.viewIcFilter = icFilter;
        icFilter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentDownload target = this.target;
        // A second unbind fails here, before it would touch the already nulled listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSongs = null;
        target.mRefresh = null;
        target.mLoading = null;
        target.txtNoList = null;

        // Detaching the listeners drops the anonymous classes that still point at the fragment.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewIcSearch.setOnClickListener(null);
        viewIcSearch = null;
        viewIcFilter.setOnClickListener(null);
        viewIcFilter = null;
    }
}
