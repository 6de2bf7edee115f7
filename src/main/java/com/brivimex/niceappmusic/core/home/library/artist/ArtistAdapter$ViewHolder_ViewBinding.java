/*
 * Fills the artist row holder's six view fields by finding each id in the inflated row and casting
 * it to the field's type. The constructor does the binding and unbind() clears it, and the two
 * share the target reference. A second unbind() throws.
 */
package com.brivimex.niceappmusic.core.home.library.artist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewRegular;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ArtistAdapter.ViewHolder target;

    public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mItem = Utils.findRequiredViewAsType(source, R.id.item_song, "field 'mItem'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewRegular.class);
        // The song-count field is bound to the tv_artist id, so the shared song row layout's
        // secondary text line shows the count.
        target.mNumberSong = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mNumberSong'", TextViewRegular.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.ic_more, "field 'mMore'", ImageView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextViewRegular.class);
    }

    @Override
    public void unbind() {
        ArtistAdapter.ViewHolder target = this.target;
        // target is nulled on the first unbind(), which is how a repeated call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItem = null;
        target.mTitle = null;
        target.mNumberSong = null;
        target.mImage = null;
        target.mMore = null;
        target.mTime = null;
    }
}
