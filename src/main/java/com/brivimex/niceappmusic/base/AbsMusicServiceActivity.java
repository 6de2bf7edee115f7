/*
 * Base activity that binds to the music service when it is created and relays each service
 * notification to a list of registered listeners. Once the service connects, a broadcast receiver
 * is registered for six service actions. Each broadcast reaches the activity through the weakly
 * held MusicReceiver, and the matching callback is forwarded to the listeners in the order they
 * were added. Listeners such as BaseFragment add and remove themselves with addServiceListener and
 * removeServiceListener. onDestroy unbinds and unregisters the receiver if it is still registered.
 */
package com.brivimex.niceappmusic.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.service.MusicService;
import com.brivimex.niceappmusic.service.MusicServiceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsMusicServiceActivity extends BaseActivity implements MusicServiceListener {
    /**
     * Listeners in call order; duplicates are allowed, and each copy receives every callback.
     */
    private final List<MusicServiceListener> listeners = new ArrayList<>();
    private MusicReceiver receiver;
    /**
     * Tracks whether the receiver is registered, so that it is never registered twice.
     * unregisterReceiver is then only called on a registered receiver, which Android otherwise
     * rejects with an IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Token returned by MusicPlayer.bindToService and handed back to unbindFromService in
     * onDestroy.
     */
    private MusicPlayer.ServiceToken serviceToken;

    public void addServiceListener(MusicServiceListener musicServiceListener) {
        if (musicServiceListener != null) {
            this.listeners.add(musicServiceListener);
        }
    }

    /**
     * Drops only the first equal entry, so a listener added twice stays until it is removed twice;
     * null is ignored.
     */
    public void removeServiceListener(MusicServiceListener musicServiceListener) {
        if (musicServiceListener != null) {
            this.listeners.remove(musicServiceListener);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binding starts in onCreate. The connection callbacks route to this activity's own
        // service methods, which register the receiver and notify listeners.
        this.serviceToken = MusicPlayer.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                AbsMusicServiceActivity.this.onMusicServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                AbsMusicServiceActivity.this.onMusicServiceDisconnected();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is cleaned up here because onServiceDisconnected fires only when a
        // connection is lost, not on a normal unbind. The flag keeps the receiver from being
        // unregistered a second time.
        MusicPlayer.unbindFromService(this.serviceToken);
        if (this.receiverRegistered) {
            unregisterReceiver(this.receiver);
            this.receiverRegistered = false;
        }
    }

    @Override
    public void onMusicServiceConnected() {
        // A reconnection after a lost connection reaches this point again; the flag check keeps
        // exactly one receiver registered while connected.
        if (!this.receiverRegistered) {
            this.receiver = new MusicReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MusicService.PLAY_STATE_CHANGED);
            intentFilter.addAction(MusicService.SHUFFLE_MODE_CHANGED);
            intentFilter.addAction(MusicService.REPEAT_MODE_CHANGED);
            intentFilter.addAction(MusicService.META_CHANGED);
            intentFilter.addAction(MusicService.QUEUE_CHANGED);
            intentFilter.addAction(MusicService.MEDIA_STORE_CHANGED);
            registerReceiver(this.receiver, intentFilter);
            this.receiverRegistered = true;
        }
        // Listeners are told only after the receiver is registered, so they receive relayed
        // broadcasts from that point on.
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onMusicServiceConnected();
            }
        }
    }

    @Override
    public void onMusicServiceDisconnected() {
        // The receiver is dropped on disconnect and re-created on the next connect, so no service
        // broadcasts are relayed while disconnected.
        if (this.receiverRegistered) {
            unregisterReceiver(this.receiver);
            this.receiverRegistered = false;
        }
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onMusicServiceDisconnected();
            }
        }
    }

    /**
     * This method and the relay methods after it each forward one callback to every non-null
     * listener in list order, iterating the live list.
     */
    @Override
    public void onMetaChanged() {
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onMetaChanged();
            }
        }
    }

    @Override
    public void onQueueChanged() {
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onQueueChanged();
            }
        }
    }

    @Override
    public void onPlayStateChanged() {
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onPlayStateChanged();
            }
        }
    }

    @Override
    public void onMediaStoreChanged() {
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onMediaStoreChanged();
            }
        }
    }

    @Override
    public void onRepeatModeChanged() {
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onRepeatModeChanged();
            }
        }
    }

    @Override
    public void onShuffleModeChanged() {
        for (MusicServiceListener musicServiceListener : this.listeners) {
            if (musicServiceListener != null) {
                musicServiceListener.onShuffleModeChanged();
            }
        }
    }

    /**
     * Static nested class holding only a weak reference, so a registered receiver keeps no strong
     * link to the activity. Once the activity has been collected, broadcasts are ignored.
     */
    private static final class MusicReceiver extends BroadcastReceiver {
        private final WeakReference<AbsMusicServiceActivity> activityRef;

        public MusicReceiver(AbsMusicServiceActivity absMusicServiceActivity) {
            this.activityRef = new WeakReference<>(absMusicServiceActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AbsMusicServiceActivity absMusicServiceActivity = this.activityRef.get();
            if (absMusicServiceActivity != null) {
                // Maps each of the six registered actions to its callback; any other action falls
                // to default and does nothing.
                switch (action) {
                    case MusicService.META_CHANGED:
                        absMusicServiceActivity.onMetaChanged();
                        return;
                    case MusicService.QUEUE_CHANGED:
                        absMusicServiceActivity.onQueueChanged();
                        return;
                    case MusicService.PLAY_STATE_CHANGED:
                        absMusicServiceActivity.onPlayStateChanged();
                        return;
                    case MusicService.REPEAT_MODE_CHANGED:
                        absMusicServiceActivity.onRepeatModeChanged();
                        return;
                    case MusicService.SHUFFLE_MODE_CHANGED:
                        absMusicServiceActivity.onShuffleModeChanged();
                        return;
                    case MusicService.MEDIA_STORE_CHANGED:
                        absMusicServiceActivity.onMediaStoreChanged();
                        return;
                    default:
                        break;
                }
            }
        }
    }
}
