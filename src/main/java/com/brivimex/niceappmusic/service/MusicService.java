package com.brivimex.niceappmusic.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.brivimex.niceappmusic.util.ShuffleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue with one MediaPlayer and tells the screens about every change by broadcast
 * (AbsMusicServiceActivity listens for these actions). Every method runs on the main thread.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String META_CHANGED = "example.musicapp.metachanged";
    public static final String PLAY_STATE_CHANGED = "example.musicapp.playstatechanged";
    public static final String QUEUE_CHANGED = "example.musicapp.queuechanged";
    public static final String REPEAT_MODE_CHANGED = "example.musicapp.repeatmodechanged";
    public static final String SHUFFLE_MODE_CHANGED = "example.musicapp.shufflemodechanged";
    public static final String MEDIA_STORE_CHANGED = "example.musicapp.mediastorechanged";
    /** Sent each second while the sleep timer runs; "countdown" holds the milliseconds left. */
    public static final String COUNTDOWN = "com.msappops.phonographapp.countdown_br";
    public static final String EXTRA_COUNTDOWN = "countdown";

    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;
    public static final int SHUFFLE_MODE_NONE = 0;
    public static final int SHUFFLE_MODE_SHUFFLE = 1;

    private final IBinder binder = new MusicBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    // True once the player holds a prepared song; only then may it be asked for state.
    private boolean prepared;
    // For an online song, which prepares in the background: start it when ready.
    private boolean playWhenPrepared;

    private ArrayList<AudioEntity> queue = new ArrayList<>();
    // The queue in the order it was given, to come back to when shuffle is turned off.
    private ArrayList<AudioEntity> originalQueue = new ArrayList<>();
    private int position = -1;
    private int repeatMode = REPEAT_MODE_NONE;
    private int shuffleMode = SHUFFLE_MODE_NONE;

    private long sleepTimerEnd;
    private SharedPreferences sleepTimerPrefs;
    private final Runnable sleepTimerTick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, sleepTimerEnd - SystemClock.elapsedRealtime());
            // Whole seconds, so the screen counts down evenly.
            left = (left + 500) / 1000 * 1000;
            sendBroadcast(new Intent(COUNTDOWN).setPackage(getPackageName()).putExtra(EXTRA_COUNTDOWN, left));
            if (left == 0) {
                finishSleepTimer();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public class MusicBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (MusicPlayer.service == this) {
            MusicPlayer.service = null;
        }
        cancelSleepTimer();
        player.release();
        prepared = false;
        super.onDestroy();
    }

    private void notifyChange(String action) {
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    // Queue

    /**
     * Replaces the queue with a copy of `list` and moves to `startPosition`. With shuffle on, the
     * copy is shuffled with that song first.
     */
    public void openQueue(List<AudioEntity> list, int startPosition, boolean startPlaying) {
        if (list == null || list.isEmpty() || startPosition < 0 || startPosition >= list.size()) {
            return;
        }
        originalQueue = new ArrayList<>(list);
        queue = new ArrayList<>(list);
        position = startPosition;
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            ShuffleUtil.shuffleWithFirst(queue, startPosition);
            position = 0;
        }
        notifyChange(QUEUE_CHANGED);
        openCurrent(startPlaying);
    }

    /** Turns shuffle on and starts from a random song of `list`. */
    public void openAndShuffleQueue(List<AudioEntity> list, boolean startPlaying) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (shuffleMode != SHUFFLE_MODE_SHUFFLE) {
            shuffleMode = SHUFFLE_MODE_SHUFFLE;
            notifyChange(SHUFFLE_MODE_CHANGED);
        }
        openQueue(list, new Random().nextInt(list.size()), startPlaying);
    }

    public ArrayList<AudioEntity> getQueue() {
        return queue;
    }

    public AudioEntity getCurrentAudio() {
        return position >= 0 && position < queue.size() ? queue.get(position) : AudioEntity.EMPTY;
    }

    /** Plays `audio` if the queue holds a song with its id. */
    public void playAudio(AudioEntity audio) {
        if (audio == null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getId().equals(audio.getId())) {
                position = i;
                openCurrent(true);
                return;
            }
        }
    }

    /**
     * Drops every queued song with the id of `audio`. Removing the playing song stops playback and
     * leaves the position just before it, so the next song is the one that followed it.
     */
    public void removeAudio(AudioEntity audio) {
        boolean removedCurrent = false;
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).getId().equals(audio.getId())) {
                queue.remove(i);
                if (i < position) {
                    position--;
                } else if (i == position) {
                    removedCurrent = true;
                    position--;
                }
            }
        }
        for (int i = originalQueue.size() - 1; i >= 0; i--) {
            if (originalQueue.get(i).getId().equals(audio.getId())) {
                originalQueue.remove(i);
            }
        }
        if (removedCurrent) {
            stopPlayer();
            notifyChange(META_CHANGED);
            notifyChange(PLAY_STATE_CHANGED);
        }
        notifyChange(QUEUE_CHANGED);
    }

    // Playback

    /**
     * Loads the song at `position`: its link for an online song, otherwise its file. A local file
     * prepares at once; a link prepares in the background and starts in onPrepared.
     */
    private void openCurrent(boolean startPlaying) {
        stopPlayer();
        AudioEntity audio = getCurrentAudio();
        String source = audio.getOnlineLink() != null ? audio.getOnlineLink() : audio.getPath();
        try {
            player.setDataSource(source);
            if (audio.getOnlineLink() != null) {
                playWhenPrepared = startPlaying;
                player.prepareAsync();
            } else {
                player.prepare();
                prepared = true;
                if (startPlaying) {
                    startPlayer();
                }
            }
        } catch (Exception e) {
            // A missing file or a bad link: the song stays current but does not play.
            e.printStackTrace();
            player.reset();
        }
        notifyChange(META_CHANGED);
        notifyChange(PLAY_STATE_CHANGED);
    }

    private void stopPlayer() {
        prepared = false;
        playWhenPrepared = false;
        player.reset();
    }

    private void startPlayer() {
        player.start();
        PlaylistManager.getInstance().addToRecentlyPlayed(getCurrentAudio(), this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenPrepared) {
            playWhenPrepared = false;
            startPlayer();
        }
        notifyChange(PLAY_STATE_CHANGED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayer();
        notifyChange(PLAY_STATE_CHANGED);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (repeatMode == REPEAT_MODE_THIS) {
            // Starting a completed player plays the same song again from its start.
            startPlayer();
            notifyChange(PLAY_STATE_CHANGED);
        } else {
            moveTo(getNextPosition(), true);
        }
    }

    /** Resumes the current song, loading it first if it is not loaded. */
    public void play() {
        if (prepared) {
            startPlayer();
            notifyChange(PLAY_STATE_CHANGED);
        } else if (position >= 0 && position < queue.size()) {
            openCurrent(true);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Where next() goes: one on, or from the last song back to the first unless repeat is off
     * (repeat one still moves on when asked). -1 when there is nowhere to go.
     */
    public int getNextPosition() {
        if (queue.isEmpty()) {
            return -1;
        }
        if (position + 1 < queue.size()) {
            return position + 1;
        }
        return repeatMode == REPEAT_MODE_NONE ? -1 : 0;
    }

    public AudioEntity getNext() {
        int next = getNextPosition();
        return next == -1 ? null : queue.get(next);
    }

    public void next() {
        moveTo(getNextPosition(), true);
    }

    /**
     * One back, or from the first song to the last unless repeat is off; with repeat off the first
     * song starts over.
     */
    public void previous() {
        if (queue.isEmpty()) {
            return;
        }
        int previous = position - 1;
        if (previous < 0) {
            previous = repeatMode == REPEAT_MODE_NONE ? 0 : queue.size() - 1;
        }
        moveTo(previous, true);
    }

    // -1 is the end of the queue with repeat off: playback stops at the start of the last song.
    private void moveTo(int newPosition, boolean startPlaying) {
        if (newPosition == -1) {
            if (prepared) {
                player.pause();
                player.seekTo(0);
            }
            notifyChange(PLAY_STATE_CHANGED);
            return;
        }
        position = newPosition;
        openCurrent(startPlaying);
    }

    public void seekTo(int millis) {
        if (prepared) {
            player.seekTo(millis);
        }
    }

    public int getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    // Modes

    public int getRepeatMode() {
        return repeatMode;
    }

    /** None, then all, then one, then none again. */
    public void cycleRepeat() {
        repeatMode = (repeatMode + 1) % 3;
        notifyChange(REPEAT_MODE_CHANGED);
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public void toggleShuffle() {
        setShuffleMode(shuffleMode == SHUFFLE_MODE_SHUFFLE ? SHUFFLE_MODE_NONE : SHUFFLE_MODE_SHUFFLE);
    }

    /**
     * Turning shuffle on shuffles the queue with the current song first; turning it off brings back
     * the order the queue was given in, still at the current song.
     */
    private void setShuffleMode(int mode) {
        if (mode == shuffleMode) {
            return;
        }
        shuffleMode = mode;
        if (!queue.isEmpty()) {
            AudioEntity current = getCurrentAudio();
            if (mode == SHUFFLE_MODE_SHUFFLE) {
                ShuffleUtil.shuffleWithFirst(queue, position);
                position = 0;
            } else {
                queue = new ArrayList<>(originalQueue);
                position = Math.max(0, queue.indexOf(current));
            }
            notifyChange(QUEUE_CHANGED);
        }
        notifyChange(SHUFFLE_MODE_CHANGED);
    }

    // Sleep timer

    /**
     * Counts `millis` down, broadcasting the time left each second, and pauses playback at zero.
     * `prefs` is the "sleep_timer" file that the timer screen and MainActivity share, reset when
     * the timer runs out.
     */
    public void startSleepTimer(long millis, SharedPreferences prefs) {
        handler.removeCallbacks(sleepTimerTick);
        sleepTimerPrefs = prefs;
        sleepTimerEnd = SystemClock.elapsedRealtime() + millis;
        handler.postDelayed(sleepTimerTick, 1000);
    }

    public void cancelSleepTimer() {
        handler.removeCallbacks(sleepTimerTick);
        sleepTimerEnd = 0;
    }

    public boolean isSleepTimerRunning() {
        return sleepTimerEnd != 0;
    }

    private void finishSleepTimer() {
        sleepTimerEnd = 0;
        pause();
        if (sleepTimerPrefs != null) {
            sleepTimerPrefs.edit().putBoolean("status_swith", false).putInt("status_check", -1).apply();
        }
    }

    /** Stops playback and the timer for good; the service ends once nothing is bound to it. */
    public void release() {
        cancelSleepTimer();
        stopPlayer();
        notifyChange(PLAY_STATE_CHANGED);
        stopSelf();
    }
}
