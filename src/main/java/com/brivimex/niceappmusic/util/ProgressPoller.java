package com.brivimex.niceappmusic.util;

import android.os.Handler;
import android.os.Message;

import com.brivimex.niceappmusic.service.MusicPlayer;

/**
 * Runs on the Looper of the thread that creates it. Message what=1 drives a self-rescheduling
 * update loop.
 */
public class ProgressPoller extends Handler {
    /**
     * How often the handler should send messages to itself
     * to find out about playback updates in the music service
     */
    private int activeInterval;
    private int idleInterval;

    public void start() {
        scheduleMessage(1); // send the first update right away
    }

    public void stop() {
        removeMessages(1); // stop updating
    }

    public interface ProgressCallback {
        void onProgress(int progress, int duration);
    }

    private ProgressCallback listener;

    public ProgressPoller(ProgressCallback listener) {
        this.listener = listener;
        activeInterval = 1000;
        idleInterval = 500;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what=1 reschedules. stop() removes the pending message, which ends the loop.
        if (msg.what == 1) {
            scheduleMessage(computeDelay());
        }
    }

    /**
     * Reports the current playback progress and computes the delay until the next update
     *
     * @return the waiting time in milliseconds
     */
    private int computeDelay() {
        int position = MusicPlayer.getPosition();
        int duration = MusicPlayer.getDuration();
        // Called on every tick, while paused as well as while playing.
        listener.onProgress(position, duration);

        int interval;
        if (!MusicPlayer.isPlaying()) {
            interval = idleInterval;
        } else {
            // align the next update with the next whole interval of the playback position
            interval = activeInterval;
            // Example: with position 2350 the delay is 1000-350=650, so the next tick lands at
            // 3000. The 20 ms floor stops a near-zero delay, e.g. 2990 would give 10.
            return Math.max(20, interval - (position % interval));
        }
        return interval;
    }

    /**
     * Sends a message to this handler asking to refresh the music playback state
     *
     * @param delay The delay in milliseconds until the next message should be sent.
     */
    private void scheduleMessage(long delay) {
        Message msg = this.obtainMessage(1);
        // Only one pending update is kept, so calling start() twice does not double the update
        // rate.
        removeMessages(1);
        this.sendMessageDelayed(msg, delay);
    }

}
