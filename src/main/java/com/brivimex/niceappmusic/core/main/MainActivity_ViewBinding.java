/*
 * Binds MainActivity's three @BindView fields. The constructor looks up each id under the source
 * view and fails if a view is missing or of the wrong type; unbind sets the fields back to null.
 */
package com.brivimex.niceappmusic.core.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
        target.mSlidingPanel = Utils.findRequiredViewAsType(source, R.id.sliding_panel, "field 'mSlidingPanel'", FrameLayout.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.adMobView, "field 'adContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the first one cleared target; target is dropped before
        // the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingUpPanelLayout = null;
        target.mSlidingPanel = null;
        target.adContainer = null;
    }

}
