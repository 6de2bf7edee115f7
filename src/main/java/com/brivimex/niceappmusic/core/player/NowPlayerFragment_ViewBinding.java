/*
 * Copies the now-playing screen's sixteen views from the inflated root onto the fragment's fields
 * by id, and clears them again on unbind. Each lookup casts the view to the field's type and fails
 * with the quoted field description when the id is missing or the view has another type.
 * nativePlayerScreen is the container that later receives ad views, and mLlRemote is bound here
 * like the rest.
 */
package com.brivimex.niceappmusic.core.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewBold;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import de.hdodenhof.circleimageview.CircleImageView;

public class NowPlayerFragment_ViewBinding implements Unbinder {
    private NowPlayerFragment target;

    public NowPlayerFragment_ViewBinding(NowPlayerFragment target, View source) {
        // The target is kept so that unbind can clear the same fragment's fields.
        this.target = target;

        target.mClock = Utils.findRequiredViewAsType(source, R.id.ic_clock, "field 'mClock'", ImageView.class);
        target.mPlayListNow = Utils.findRequiredViewAsType(source, R.id.ic_playlist, "field 'mPlayListNow'", ImageView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CircleImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewBold.class);
        target.mArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mArtist'", TextViewMedium.class);
        target.mFavorite = Utils.findRequiredViewAsType(source, R.id.ic_favorite, "field 'mFavorite'", ImageView.class);
        target.mCurrentProgress = Utils.findRequiredViewAsType(source, R.id.current_progress, "field 'mCurrentProgress'", TextViewMedium.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextViewMedium.class);
        target.progressSlider = Utils.findRequiredViewAsType(source, R.id.player_progress_slider, "field 'progressSlider'", SeekBar.class);
        target.mRepeat = Utils.findRequiredViewAsType(source, R.id.ic_repeat, "field 'mRepeat'", ImageView.class);
        target.mShuffle = Utils.findRequiredViewAsType(source, R.id.ic_shuffle, "field 'mShuffle'", ImageView.class);
        target.mPrevious = Utils.findRequiredViewAsType(source, R.id.ic_previous, "field 'mPrevious'", ImageView.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.ic_next, "field 'mNext'", ImageView.class);
        target.mPausePlay = Utils.findRequiredViewAsType(source, R.id.ic_pause_play, "field 'mPausePlay'", ImageView.class);
        target.mLlRemote = Utils.findRequiredViewAsType(source, R.id.ll_remote, "field 'mLlRemote'", LinearLayout.class);
        target.nativePlayerScreen = Utils.findRequiredViewAsType(source, R.id.nativePlayerScreen, "field 'nativePlayerScreen'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NowPlayerFragment target = this.target;
        // The target field doubles as the bound flag: it is cleared before the views, so a second
        // unbind throws rather than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the old view tree, so code in the
        // fragment must not use these views after unbind.
        target.mClock = null;
        target.mPlayListNow = null;
        target.mImage = null;
        target.mTitle = null;
        target.mArtist = null;
        target.mFavorite = null;
        target.mCurrentProgress = null;
        target.mTotalTime = null;
        target.progressSlider = null;
        target.mRepeat = null;
        target.mShuffle = null;
        target.mPrevious = null;
        target.mNext = null;
        target.mPausePlay = null;
        target.mLlRemote = null;
        target.nativePlayerScreen = null;
    }
}
