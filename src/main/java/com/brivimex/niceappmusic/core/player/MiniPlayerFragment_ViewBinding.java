/*
 * Copies the mini player's six views from the inflated root onto the fragment's fields by id,
 * casting each to its field type, and unbind nulls them again. Unbind clears the target first, so
 * it can run only once and a second call throws.
 */
package com.brivimex.niceappmusic.core.player;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class MiniPlayerFragment_ViewBinding implements Unbinder {
  private MiniPlayerFragment target;

  public MiniPlayerFragment_ViewBinding(MiniPlayerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when a view is missing from
    // the layout or has another type, so a layout that drops one of these ids breaks binding here.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CircleImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextViewMedium.class);
    target.mArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mArtist'", TextViewRegular.class);
    target.mPausePlay = Utils.findRequiredViewAsType(source, R.id.ic_pause_play, "field 'mPausePlay'", ImageView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.ic_next, "field 'mNext'", ImageView.class);
    target.mPrevious = Utils.findRequiredViewAsType(source, R.id.ic_previous, "field 'mPrevious'", ImageView.class);
  }

  @Override
  public void unbind() {
    MiniPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mArtist = null;
    target.mPausePlay = null;
    target.mNext = null;
    target.mPrevious = null;
  }
}
