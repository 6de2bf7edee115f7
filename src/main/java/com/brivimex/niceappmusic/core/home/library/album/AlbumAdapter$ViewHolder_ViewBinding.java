/*
 * Fills the four view fields of an AlbumAdapter.ViewHolder from a row view and nulls them again on
 * unbind. ButterKnife.bind in the holder's constructor finds this class from the holder's binary
 * name plus the suffix, which is why the name contains a dollar sign.
 */
package com.brivimex.niceappmusic.core.home.library.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AlbumAdapter.ViewHolder target;

    public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the quoted field, when the row layout lacks the id or has a
        // view of another type.
        target.mItem = Utils.findRequiredViewAsType(source, R.id.item, "field 'mItem'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewMedium.class);
        target.mNumberSong = Utils.findRequiredViewAsType(source, R.id.tv_number_song_album, "field 'mNumberSong'", TextViewRegular.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlbumAdapter.ViewHolder target = this.target;
        // A second unbind throws here because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItem = null;
        target.mTitle = null;
        target.mNumberSong = null;
        target.mImage = null;
    }
}
