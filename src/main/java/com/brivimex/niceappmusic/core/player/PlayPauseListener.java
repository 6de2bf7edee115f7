/*
 * Toggles playback on a click: pauses when the player reports it is playing, otherwise starts
 * playing.
 */
package com.brivimex.niceappmusic.core.player;

import android.view.View;

import com.brivimex.niceappmusic.service.MusicPlayer;

public class PlayPauseListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    if (MusicPlayer.isPlaying()) {
      MusicPlayer.pause();
    } else {
      MusicPlayer.play();
    }
  }
}
