/*
 * Binds one song row's holder to its views. The constructor looks up six required views inside the
 * row and stores them on the holder, and unbind sets them back to null. The binding keeps the
 * holder in `target` until unbind, which may run only once.
 */
package com.brivimex.niceappmusic.core.home.library.songs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewRegular;

/**
 * Fills the holder's fields from item_list_song. Each lookup is required, so a missing id or a
 * wrong view type fails the binding.
 */
public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only while bound; it turns null in unbind, which is how a second unbind is caught.
     */
    private SongAdapter.ViewHolder target;

    public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted text names the holder's field in the failure message when a lookup fails.
        target.mItem = Utils.findRequiredViewAsType(source, R.id.item_song, "field 'mItem'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewRegular.class);
        target.mArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mArtist'", TextViewRegular.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextViewRegular.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.ic_more, "field 'mMore'", ImageView.class);
    }

    @Override
    public void unbind() {
        SongAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before the views means any later unbind throws instead of running
        // again.
        this.target = null;

        target.mItem = null;
        target.mTitle = null;
        target.mArtist = null;
        target.mTime = null;
        target.mImage = null;
        target.mMore = null;
    }
}
