/*
 * Fills FragmentLibrary's tab row and pager fields from its inflated view and routes back-icon
 * taps to the fragment's onClick through a debouncing listener. The unbind method clears those
 * fields and the listener, and throws if called twice.
 */
package com.brivimex.niceappmusic.core.home.library;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivimex.niceappmusic.R;

public class FragmentLibrary_ViewBinding implements Unbinder {
    private FragmentLibrary target;
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View viewIcBack;

    public FragmentLibrary_ViewBinding(final FragmentLibrary target, View source) {
        this.target = target;
        // Throws, naming the quoted field, when the layout lacks the id or holds a view of another
        // type.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_fragment_local, "field 'mTab'", TabLayout.class);
        target.mPagerLibrary = Utils.findRequiredViewAsType(source, R.id.pager_fragment_local, "field 'mPagerLibrary'", ViewPager.class);
        View icBack = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
        this.viewIcBack = icBack;
        icBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentLibrary target = this.target;
        // Nulling the target first makes any later unbind fail on the check above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTab = null;
        target.mPagerLibrary = null;

        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
    }
}
