/*
 * Binds a playlist card's views for ButterKnife. The constructor finds four views in the inflated
 * item by id and casts each into the matching ViewHolder field, and unbind clears them. The binder
 * is created when PlayListAdapter.ViewHolder calls ButterKnife.bind, so those fields are filled
 * before onBindViewHolder uses them.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

public class PlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlayListAdapter.ViewHolder target;

    public PlayListAdapter$ViewHolder_ViewBinding(PlayListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mItem = Utils.findRequiredViewAsType(source, R.id.item, "field 'mItem'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewMedium.class);
        target.mNumberSong = Utils.findRequiredViewAsType(source, R.id.tv_number_song_album, "field 'mNumberSong'", TextViewRegular.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlayListAdapter.ViewHolder target = this.target;
        // Because target is read and nulled before the fields are cleared, a second unbind fails
        // here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItem = null;
        target.mTitle = null;
        target.mNumberSong = null;
        target.mImage = null;
    }
}
