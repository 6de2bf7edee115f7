/*
 * Connects the add-song screen's back button, apply button, song list and header text to the
 * matching AddSongFragment fields by id, and clears them on unbind.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewBold;

public class AddSongFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on the first unbind, so any later call returns without touching the fragment.
     */
    private AddSongFragment target;

    public AddSongFragment_ViewBinding(AddSongFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another class, so the layout
        // must hold all four.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mBack'", ImageView.class);
        target.mApply =Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mApply'", TextViewBold.class);
        target.mRvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'mRvSongs'", RecyclerView.class);
        target.txtSelect =Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'txtSelect'", TextViewBold.class);

    }

    @Override
    public void unbind() {
        AddSongFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mBack = null;
        target.mApply = null;
        target.mRvSongs = null;
        target.txtSelect = null;
    }
}
