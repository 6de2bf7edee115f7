/*
 * Drives a compact player bar that shows the current song's title, artist and artwork, with
 * play/pause, next and previous buttons. Music-service callbacks from BaseFragment trigger the
 * refreshes. Connection and queue changes redraw the song info and the play/pause icon, a metadata
 * change redraws only the song info, and a play-state change redraws only the icon. Song info
 * comes from MusicPlayer's current audio, swapped for the matching stored entry when SongLoader
 * has one.
 */
package com.brivimex.niceappmusic.core.player;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MiniPlayerFragment extends BaseFragment {
    @BindView(R.id.image)
    CircleImageView mImage;
    @BindView(R.id.tv_title)
    TextViewMedium mTitle;
    @BindView(R.id.tv_artist)
    TextViewRegular mArtist;
    @BindView(R.id.ic_pause_play)
    ImageView mPausePlay;
    @BindView(R.id.ic_next)
    ImageView mNext;
    @BindView(R.id.ic_previous)
    ImageView mPrevious;


    @Override
    public int getLayoutId() {
        return R.layout.mini_player_fragment;
    }

    /**
     * The clicked view is ignored, and both skip handlers only forward to MusicPlayer.
     */
    private static void playNext(View v) {
        MusicPlayer.next();
    }

    private static void playPrevious(View v) {
        MusicPlayer.previous();
    }

    @Override
    public void initViews() {

        // Clicks never touch the icons themselves; the callbacks below redraw the icons when the
        // player reports a change.
        mNext.setOnClickListener(v ->playNext(v));
        mPrevious.setOnClickListener(v ->playPrevious(v));
        mPausePlay.setOnClickListener(new PlayPauseListener());
    }

    private void updateSongInfo() {
        AudioEntity audio = MusicPlayer.getCurrentAudio();
        // Use the stored copy of the current song when one exists
        ArrayList<AudioEntity> audioList = SongLoader.getAllSongs(context);
        // Every stored song is scanned on each refresh. The loop does not stop at a match, so with
        // duplicate ids the last match wins, and with no match the player's own entity is kept.
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getId().equals(audio.getId())) {
                audio = audioList.get(i);
            }
        }
        mTitle.setText(audio.getTitle());
        // Selecting the title is what lets a marquee-ellipsized TextView scroll, if the layout
        // sets that mode.
        mTitle.setSelected(true);
        mArtist.setText(audio.getArtist());


        // A null online link marks a local song, whose artwork is loaded by album id; otherwise
        // the thumbnail URL is fetched with a placeholder and cropped to a circle.
        if (audio.getOnlineLink() == null) {
            ImageLoader.load(context, audio.getAlbumId(), mImage, 0);
        } else {
            Glide.with(context)
                    .load(audio.thumbnailUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_song_now)
                            .circleCrop())
                    .into(mImage);
        }

    }

    private void updatePlayPauseIcon() {
        if (MusicPlayer.isPlaying()) {
            mPausePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
        } else {
            mPausePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));

        }
    }

    @Override
    public void onMusicServiceConnected() {
        updateSongInfo();
        updatePlayPauseIcon();
    }

    @Override
    public void onMediaStoreChanged() {
    }

    @Override
    public void onMetaChanged() {
        updateSongInfo();
    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    /**
     * Updates both the song info and the button, since either may differ after a queue change.
     */
    @Override
    public void onQueueChanged() {

        updateSongInfo();
        updatePlayPauseIcon();
    }

    @Override
    public void onMusicServiceDisconnected() {

    }

    @Override
    public void onPlayStateChanged() {
        updatePlayPauseIcon();

    }
}
