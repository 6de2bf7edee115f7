/*
 * Runs the full now-playing screen: song info and artwork, a favorite toggle, a seek slider with
 * elapsed and total time, shuffle, repeat, skip and play/pause controls, shortcuts to the queue
 * and a sleep timer, and an optional native ad that takes the artwork's place. initViews loads the
 * ad config, requests a first ad, creates the progress poller and wires the buttons. onResume and
 * onPause then start and stop the poller and register and unregister the favorites receiver as a
 * pair. Music-service callbacks redraw the matching parts, and the poller feeds onProgress, which
 * keeps the slider and time labels in step with playback.
 */
package com.brivimex.niceappmusic.core.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.base.BaseFragment;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.main.MainActivity;
import com.brivimex.niceappmusic.core.setting.SleepTimerActivity;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.service.MusicService;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.MusicUtils;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.brivimex.niceappmusic.util.ProgressPoller;
import com.brivimex.niceappmusic.widget.TextViewBold;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NowPlayerFragment extends BaseFragment implements ProgressPoller.ProgressCallback {

    @BindView(R.id.ic_clock)
    ImageView mClock;
    @BindView(R.id.ic_playlist)
    ImageView mPlayListNow;
    @BindView(R.id.image)
    CircleImageView mImage;
    @BindView(R.id.tv_title)
    TextViewBold mTitle;
    @BindView(R.id.tv_artist)
    TextViewMedium mArtist;
    @BindView(R.id.ic_favorite)
    ImageView mFavorite;
    @BindView(R.id.current_progress)
    TextViewMedium mCurrentProgress;
    @BindView(R.id.total_time)
    TextViewMedium mTotalTime;
    @BindView(R.id.player_progress_slider)
    SeekBar progressSlider;
    @BindView(R.id.ic_repeat)
    ImageView mRepeat;
    @BindView(R.id.ic_shuffle)
    ImageView mShuffle;
    @BindView(R.id.ic_previous)
    ImageView mPrevious;
    @BindView(R.id.ic_next)
    ImageView mNext;
    @BindView(R.id.ic_pause_play)
    ImageView mPausePlay;
    @BindView(R.id.ll_remote)
    LinearLayout mLlRemote;
    @BindView(R.id.nativePlayerScreen)
    FrameLayout nativePlayerScreen;
    /**
     * Created in initViews and started or stopped with the resume/pause cycle, so onResume relies
     * on initViews having run first; it reports back through onProgress.
     */
    private ProgressPoller progressTimer;
    /**
     * Read once in initViews; every ad request checks its native-ad flag.
     */
    private RemoteConfig adConfig;
    /**
     * The ad currently shown, if any; it is destroyed when a newer ad arrives or when the fragment
     * is destroyed, so at most one loaded ad is held at a time.
     */
    private UnifiedNativeAd nativeAd;


    @Override
    public int getLayoutId() {
        return R.layout.now_player_fragment;
    }

    @Override
    public void onDestroy() {
        // The last loaded ad is released with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Re-syncs the favorite icon when the broadcast registered in onResume arrives, so favorite
     * changes made elsewhere show up here; the outer context is named explicitly because
     * onReceive's parameter shadows it.
     */
    private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PlaylistManager.getInstance().isInFavorites(MusicPlayer.getCurrentAudio(), NowPlayerFragment.this.context)) {
                mFavorite.setImageDrawable(NowPlayerFragment.this.context.getResources().getDrawable(R.drawable.ic_favorite));
            } else {
                mFavorite.setImageDrawable(NowPlayerFragment.this.context.getResources().getDrawable(R.drawable.ic_un_favorite));
            }
        }
    };


    @Override
    public void initViews() {
        // The config must be loaded before loadNativeAd, which reads it at once.
        adConfig = ConfigLoader.loadConfig();
        loadNativeAd();
        progressTimer = new ProgressPoller(this);

        bindNextPrevious();
        setupPlayPauseButton();
        setupShuffleButton();
        setupRepeatButton();
        setupFavoriteButton();
        setupPlaylistButton();
        setupClockButton();
    }

    private void bindNextPrevious() {
        mNext.setOnClickListener(v -> onNextClick(v));
        mPrevious.setOnClickListener(v -> onPreviousClick(v));
    }

    /**
     * A new ad is requested on every skip, before the track changes; the result arrives
     * asynchronously and replaces the current ad if it loads.
     */
    private void onNextClick(View v) {
        loadNativeAd();
        MusicPlayer.next();
    }

    private void onPreviousClick(View v) {
        loadNativeAd();
        MusicPlayer.previous();
    }

    private void setupPlayPauseButton() {
        mPausePlay.setOnClickListener(new PlayPauseListener());

    }

    private static void onShuffleClick(View v) {
        MusicPlayer.toggleShuffle();
    }

    private void setupShuffleButton() {
        mShuffle.setOnClickListener(v -> onShuffleClick(v));
    }

    private static void onRepeatClick(View v) {
        MusicPlayer.cycleRepeat();
    }

    private void setupRepeatButton() {
        mRepeat.setOnClickListener(v -> onRepeatClick(v));
    }

    /**
     * The cast assumes the fragment is hosted by MainActivity; any other host throws
     * ClassCastException here.
     */
    private void onPlaylistClick(View v) {
        ((MainActivity) getActivity()).showQueue();

    }

    private void setupPlaylistButton() {
        mPlayListNow.setOnClickListener(v -> onPlaylistClick(v));

    }

    private void setupFavoriteButton() {
        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a song with a non-empty id can be toggled. The icon flips before the
                // playlist is changed, removal shows a confirmation toast, and the add call is
                // passed true with no toast from this listener.
                if (!MusicPlayer.getCurrentAudio().getId().equals("")) {
                    if (PlaylistManager.getInstance().isInFavorites(MusicPlayer.getCurrentAudio(), context)) {
                        mFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_un_favorite));
                        PlaylistManager.getInstance().removeFromFavorites(MusicPlayer.getCurrentAudio(), context);
                        UiHelper.getInstance().showToast(context, context.getString(R.string.delete_song_from_favorite_success));

                    } else {
                        mFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
                        PlaylistManager.getInstance().addToFavorites(MusicPlayer.getCurrentAudio(), context, true);
                    }
                }

            }
        });

    }

    private void setupClockButton() {
        mClock.setOnClickListener(v -> onClockClick(v));
    }

    private void onClockClick(View v) {
        startActivity(new Intent(context, SleepTimerActivity.class));
    }


    /**
     * Uses the now-screen drawable variants rather than the mini player's icons.
     */
    protected void updatePlayPauseIcon() {
        if (MusicPlayer.isPlaying()) {

            mPausePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause_now));
        } else {
            mPausePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_now));

        }
    }

    private void updateShuffleIcon() {
        // Shuffle mode 1 means shuffle is on
        if (MusicPlayer.getShuffleMode() != MusicService.SHUFFLE_MODE_SHUFFLE) {
            mShuffle.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_un_shuffle));
        } else {
            mShuffle.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_shuffle));
        }
    }


    /**
     * Any repeat mode other than none, all or this song leaves the previous icon in place.
     */
    private void updateRepeatIcon() {
        switch (MusicPlayer.getRepeatMode()) {
            case MusicService.REPEAT_MODE_NONE:
                mRepeat.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_repeat));
                break;
            case MusicService.REPEAT_MODE_THIS:
                mRepeat.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_repeat_one));
                break;
            case MusicService.REPEAT_MODE_ALL:
                mRepeat.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_repeat_all));
                break;
        }
    }


    /**
     * Redraws title, artist, artwork and favorite state from the current song, then re-attaches
     * the slider listener; it runs on connection, metadata and play-state changes.
     */
    private void updateSongInfo() {
        AudioEntity audio = MusicPlayer.getCurrentAudio();
        // Use the stored copy of the current song when one exists
        ArrayList<AudioEntity> audioList = SongLoader.getAllSongs(context);
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getId().equals(audio.getId())) {
                audio = audioList.get(i);
            }
        }
        mTitle.setText(audio.getTitle());
        mTitle.setSelected(true);
        mArtist.setText(audio.getArtist());

        // Local songs load artwork by album id; online ones fetch the thumbnail URL with a
        // placeholder but, unlike the mini player, no circle crop.
        if (audio.getOnlineLink() == null) {
            ImageLoader.load(context, audio.getAlbumId(), mImage, 2);
        } else {
            Glide.with(context)
                    .load(audio.thumbnailUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_song_now))
                    .into(mImage);
        }
        // Visibility checks the player's entity rather than the stored copy found above; online
        // songs hide the favorite button, but its icon is still set below.
        if (MusicPlayer.getCurrentAudio().getOnlineLink() != null) {
            mFavorite.setVisibility(View.GONE);
        } else {
            mFavorite.setVisibility(View.VISIBLE);
        }
        if (PlaylistManager.getInstance().isInFavorites(MusicPlayer.getCurrentAudio(), context)) {
            mFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
        } else {
            mFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_un_favorite));

        }
        // Re-registering replaces the previous listener, since a SeekBar keeps only one change
        // listener.
        setupProgressSlider();
    }

    @Override
    public void onMediaStoreChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver lives only while the screen is resumed; this call and the unregister in
        // onPause must stay paired, or unregistering throws.
        getActivity().registerReceiver(favoriteReceiver, new IntentFilter("com.msappops.phonographapp.update_br"));
        progressTimer.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(favoriteReceiver);
        // Stopping the poller while paused halts progress updates to a screen that is not in the
        // foreground.
        progressTimer.stop();
    }

    @Override
    public void onMusicServiceConnected() {
        updateSongInfo();
        updatePlayPauseIcon();
        updateShuffleIcon();
        updateRepeatIcon();
    }

    /**
     * Queue changes are ignored here; song info refreshes through the metadata and play-state
     * callbacks instead.
     */
    @Override
    public void onQueueChanged() {

    }

    @Override
    public void onMetaChanged() {
        updateSongInfo();
        updatePlayPauseIcon();
    }

    /**
     * A play-state change also redraws the song info, not just the icon.
     */
    @Override
    public void onPlayStateChanged() {
        updateSongInfo();
        updatePlayPauseIcon();

    }

    @Override
    public void onMusicServiceDisconnected() {

    }


    @Override
    public void onRepeatModeChanged() {
        updateRepeatIcon();
    }

    @Override
    public void onShuffleModeChanged() {
        updateShuffleIcon();
    }

    private void setupProgressSlider() {

        progressSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Only user drags seek: setProgress calls from onProgress pass fromUser false, so they
            // do not loop back into seekTo. The slider max equals the track duration, so progress
            // is a position in the same unit; with max 200000, a drag to the middle seeks to
            // 100000, and the labels refresh at once instead of waiting for the next poll.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                if (fromUser) {
                    MusicPlayer.seekTo(progress);
                    onProgress(MusicPlayer.getPosition(), MusicPlayer.getDuration());
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onProgress(int current, int total) {
        // A total of -1 is skipped, leaving the slider and labels unchanged. Otherwise the max is
        // reset on every tick so a new track's length takes effect; current 30000 with total
        // 180000 puts the thumb one sixth of the way along, and both values are formatted for the
        // labels.
        if (total != -1) {
            progressSlider.setMax(total);
            progressSlider.setProgress(current);
            mTotalTime.setText(MusicUtils.formatDuration(total));
            mCurrentProgress.setText(MusicUtils.formatDuration(current));
        }
    }

    /**
     * Registers each asset view with the ad view, fills in the headline, and shows or hides the
     * optional assets. A missing body, call to action or advertiser becomes INVISIBLE and keeps
     * its space, while a missing icon is GONE and collapses; setNativeAd comes last, after the
     * views are registered.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.media_view);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.body));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));
        adView.setAdvertiserView(adView.findViewById(R.id.secondary));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the optional assets the ad does not provide.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAd() {
        // With native ads disabled nothing is requested and any ad already shown stays.
        if (adConfig.isNativeAdEnabled()) {

            AdLoader.Builder builder = new AdLoader.Builder(context, AdUnitIds.playerNativeAdUnit);
            AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                // OnUnifiedNativeAdLoadedListener implementation.
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Destroy the previous ad before showing the new one.
                    try {
                        // The container is emptied so that only one ad view is shown, and the
                        // artwork is hidden so the ad takes its place. Any exception while
                        // displaying is printed and not rethrown, and by then nativeAd may already
                        // point to the new ad.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getActivity().getLayoutInflater()
                                .inflate(R.layout.gnt_admob_player_screen, null);
                        populateAdView(unifiedNativeAd, adView);
                        nativePlayerScreen.removeAllViews();
                        nativePlayerScreen.addView(adView);
                        mImage.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()).build();

            // Requests are asynchronous; repeated skips can start several loads, and each one that
            // succeeds replaces the ad shown at that moment.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }
}
