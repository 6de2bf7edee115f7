/*
 * Binds DetailArtistFragment's header, song list, loading indicator and action icons to their ids
 * in the fragment's root view. The constructor fills all ten fields, and unbind() nulls each one
 * and drops the target. A second unbind() throws IllegalStateException. Once unbind() has run, the
 * fragment's handlers would meet null views.
 */
package com.brivimex.niceappmusic.core.home.library.artist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailArtistFragment_ViewBinding implements Unbinder {
    private DetailArtistFragment target;

    public DetailArtistFragment_ViewBinding(DetailArtistFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or the wrong view type fails here, when the
        // binding is created.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CircleImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewMedium.class);
        // The song-count text is bound to tv_number_song_album in the detail layout.
        target.mNumberSong = Utils.findRequiredViewAsType(source, R.id.tv_number_song_album, "field 'mNumberSong'", TextViewRegular.class);
        target.mRvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'mRvSongs'", RecyclerView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mBack'", ImageView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.ic_more, "field 'mMore'", ImageView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mShuffle = Utils.findRequiredViewAsType(source, R.id.shuffle, "field 'mShuffle'", LinearLayout.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'mSearch'", ImageView.class);
        target.mFilter = Utils.findRequiredViewAsType(source, R.id.ic_filter, "field 'mFilter'", ImageView.class);
    }

    @Override
    public void unbind() {
        DetailArtistFragment target = this.target;
        // The nulled target is the only record that the bindings have been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mTitle = null;
        target.mNumberSong = null;
        target.mRvSongs = null;
        target.mBack = null;
        target.mMore = null;
        target.mLoading = null;
        target.mShuffle = null;
        target.mSearch = null;
        target.mFilter = null;
    }
}
