/*
 * Connects the five views of one song row to an AddSongAdapter.ViewHolder, and later releases
 * them. The constructor finds each view by id under the row root and assigns it to the matching
 * holder field, and unbind sets those fields and the stored target to null.
 */
package com.brivimex.niceappmusic.core.home.library.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewRegular;

public class AddSongAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, so a second unbind call returns at once.
     */
    private AddSongAdapter.ViewHolder target;

    public AddSongAdapter$ViewHolder_ViewBinding(AddSongAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another class, so
        // the layout must hold all five ids.
        target.mItem = Utils.findRequiredViewAsType(source, R.id.item_song, "field 'mItem'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewRegular.class);
        target.mArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mArtist'", TextViewRegular.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mCheck = Utils.findRequiredViewAsType(source, R.id.ic_check, "field 'mCheck'", CheckBox.class);
    }

    @Override
    public void unbind() {
        AddSongAdapter.ViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mItem = null;
        target.mTitle = null;
        target.mArtist = null;
        target.mImage = null;
        target.mCheck = null;
    }
}
