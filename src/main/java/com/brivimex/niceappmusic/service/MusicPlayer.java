package com.brivimex.niceappmusic.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.MusicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the screens call to control playback. Calls go to the bound MusicService; before it is
 * bound they do nothing and the getters report an empty player.
 */
public class MusicPlayer {
    /** Sent when a download has been saved and scanned. */
    public static final String DOWNLOAD_DONE = "com.msappops.phonographapp.download_br";

    static MusicService service;
    private static Context appContext;
    private static int bindCount;
    private static OkHttpClient httpClient;

    /** Hands back what unbindFromService needs to undo one bindToService. */
    public static final class ServiceToken {
        private final ContextWrapper context;
        private final ServiceConnection connection;

        ServiceToken(ContextWrapper context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /**
     * Starts the service, so playback outlives the screens, and binds to it. `callback` hears the
     * connection after MusicPlayer has taken the service. Returns null if binding fails.
     */
    public static ServiceToken bindToService(Context context, final ServiceConnection callback) {
        appContext = context.getApplicationContext();
        ContextWrapper wrapper = new ContextWrapper(context);
        wrapper.startService(new Intent(wrapper, MusicService.class));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((MusicService.MusicBinder) binder).getService();
                if (callback != null) {
                    callback.onServiceConnected(name, binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                if (callback != null) {
                    callback.onServiceDisconnected(name);
                }
            }
        };
        if (wrapper.bindService(new Intent(wrapper, MusicService.class), connection, Context.BIND_AUTO_CREATE)) {
            bindCount++;
            return new ServiceToken(wrapper, connection);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        token.context.unbindService(token.connection);
        if (--bindCount == 0) {
            service = null;
        }
    }

    // Queue and playback

    /** Plays `list` from `index`; with shuffle on, the list is shuffled with that song first. */
    public static void play(List<AudioEntity> list, int index, boolean startPlaying) {
        if (service != null) {
            service.openQueue(list, index, startPlaying);
        }
    }

    /** Resumes, or starts the current song. */
    public static void play() {
        if (service != null) {
            service.play();
        }
    }

    /** Plays a song of the queue; null or a song not queued does nothing. */
    public static void play(AudioEntity audio) {
        if (service != null) {
            service.playAudio(audio);
        }
    }

    /** Plays the whole list from the start, or shuffled when `shuffle` is set. */
    public static void playAll(List<AudioEntity> list, boolean shuffle) {
        if (shuffle) {
            playShuffled(list, true);
        } else {
            play(list, 0, true);
        }
    }

    /** Turns shuffle on and plays `list` from a random song. */
    public static void playShuffled(List<AudioEntity> list, boolean startPlaying) {
        if (service != null) {
            service.openAndShuffleQueue(list, startPlaying);
        }
    }

    public static void pause() {
        if (service != null) {
            service.pause();
        }
    }

    public static void next() {
        if (service != null) {
            service.next();
        }
    }

    public static void previous() {
        if (service != null) {
            service.previous();
        }
    }

    /** The song next() would play, or null at the end of the queue with repeat off. */
    public static AudioEntity getNext() {
        return service != null ? service.getNext() : null;
    }

    public static void seekTo(int millis) {
        if (service != null) {
            service.seekTo(millis);
        }
    }

    /** Milliseconds into the current song. */
    public static int getPosition() {
        return service != null ? service.getPosition() : 0;
    }

    /** The current song's length in milliseconds; 0 while none is loaded. */
    public static int getDuration() {
        return service != null ? service.getDuration() : 0;
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static ArrayList<AudioEntity> getQueue() {
        return service != null ? service.getQueue() : new ArrayList<>();
    }

    /** AudioEntity.EMPTY (id "") when nothing is current. */
    public static AudioEntity getCurrentAudio() {
        return service != null ? service.getCurrentAudio() : AudioEntity.EMPTY;
    }

    /** The same as getCurrentAudio. */
    public static AudioEntity getCurrentSong() {
        return getCurrentAudio();
    }

    public static void removeAudio(AudioEntity audio) {
        if (service != null) {
            service.removeAudio(audio);
        }
    }

    /** 0 off, 1 on. */
    public static int getShuffleMode() {
        return service != null ? service.getShuffleMode() : MusicService.SHUFFLE_MODE_NONE;
    }

    public static void toggleShuffle() {
        if (service != null) {
            service.toggleShuffle();
        }
    }

    /** 0 none, 1 all, 2 the current song. */
    public static int getRepeatMode() {
        return service != null ? service.getRepeatMode() : MusicService.REPEAT_MODE_NONE;
    }

    public static void cycleRepeat() {
        if (service != null) {
            service.cycleRepeat();
        }
    }

    /** Stops playback and lets the service end when the last screen unbinds. */
    public static void release() {
        if (service != null) {
            service.release();
        }
    }

    // Notifications to the screens

    private static void broadcast(String action) {
        Context context = service != null ? service : appContext;
        if (context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }

    /** Playlists changed: the library screens reload. */
    public static void notifyChange() {
        broadcast(MusicService.MEDIA_STORE_CHANGED);
    }

    public static void notifyPlaylistChanged() {
        notifyChange();
    }

    /** Storage can now be read, so the library screens reload. */
    public static void onPermissionGranted() {
        broadcast(MusicService.MEDIA_STORE_CHANGED);
    }

    // Sleep timer

    /** Pauses playback after `millis`; `prefs` is the timer screen's state, reset at the end. */
    public static void startSleepTimer(long millis, SharedPreferences prefs) {
        if (service != null) {
            service.startSleepTimer(millis, prefs);
        }
    }

    public static void cancelSleepTimer() {
        if (service != null) {
            service.cancelSleepTimer();
        }
    }

    public static boolean isSleepTimerRunning() {
        return service != null && service.isSleepTimerRunning();
    }

    // Downloads

    /**
     * Each download is handed its folder by a caller that reads the "downloadFolder" setting
     * itself, so nothing is kept here to reload.
     */
    public static void reloadDownloadFolder() {
    }

    /**
     * Fetches the song's link in the background into `folder`, named after its title. A saved
     * file is scanned into the library and announced with DOWNLOAD_DONE; a failed fetch leaves no
     * file and tells the user.
     */
    public static void download(final Context context, final AudioEntity audio, String folder) {
        final File dir = new File(folder);
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        new Thread(() -> {
            File file = null;
            boolean saved = false;
            try {
                HttpUrl url = HttpUrl.get(audio.getDownloadUrl());
                try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        dir.mkdirs();
                        file = new File(dir, fileName(audio.getTitle(), url));
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        saved = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (saved) {
                Context app = context.getApplicationContext();
                MusicUtils.scanMediaFile(file, app);
                app.sendBroadcast(new Intent(DOWNLOAD_DONE).setPackage(app.getPackageName()));
            } else {
                // Only a file this download began writing is removed.
                if (file != null) {
                    file.delete();
                }
                new Handler(Looper.getMainLooper()).post(() -> showDownloadFailed(context));
            }
        }).start();
    }

    // Offline or without storage access the user hears why; otherwise the link itself failed.
    private static void showDownloadFailed(Context context) {
        if (ImageLoader.canDownload(context)) {
            Toast.makeText(context, context.getString(R.string.not_get_link), Toast.LENGTH_SHORT).show();
        } else {
            ImageLoader.showCannotDownload(context);
        }
    }

    /**
     * The title with characters no file system takes replaced by "_", plus the link's extension
     * or ".mp3". For example "AC/DC: Live?" from ".../a.m4a?x=1" gives "AC_DC_ Live_.m4a".
     */
    static String fileName(String title, HttpUrl url) {
        String name = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        if (name.isEmpty()) {
            name = "song";
        }
        List<String> segments = url.pathSegments();
        String last = segments.get(segments.size() - 1);
        int dot = last.lastIndexOf('.');
        String extension = dot >= 0 ? last.substring(dot + 1) : "";
        if (!extension.matches("[A-Za-z0-9]{1,5}")) {
            extension = "mp3";
        }
        return name + "." + extension;
    }
}
