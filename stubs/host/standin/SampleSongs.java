// Stand-in for the device's media library: three short silent sample songs in the stand-in
// MediaStore, and a file's row added as the media scanner would; not real media.
package standin;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part of a run: registers the stand-in MediaStore and fills it with a small sample
 * library (three songs on two albums by two artists), each a short silent WAV file on disk that
 * Robolectric's media player is told about, as a device's media scanner and decoder would.
 */
public final class SampleSongs {
    /** title, artist, album, album id, artist id, track, duration in ms. */
    public static final Object[][] SONGS = {
            {"Morning Light", "Ana Sol", "Sunrise", 1, 1, 1, 185000},
            {"Blue Road", "Ana Sol", "Sunrise", 1, 1, 2, 242000},
            {"Night Train", "The Rails", "Night Lines", 2, 2, 1, 61000},
    };

    private SampleSongs() {
    }

    public static void registerStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Registers the store and adds the sample songs, their files under {@code dir}. */
    public static File install(Context context, File dir) throws IOException {
        registerStore();
        for (Object[] song : SONGS) {
            File file = new File(dir, song[1] + " - " + song[0] + ".wav");
            add(context, file, (String) song[0], (String) song[1], (String) song[2],
                    (Integer) song[3], (Integer) song[4], (Integer) song[5], (Integer) song[6]);
        }
        return dir;
    }

    /** Writes a silent WAV file and adds its row, as the media scanner would. */
    public static void add(Context context, File file, String title, String artist, String album,
                           int albumId, int artistId, int track, int durationMs) throws IOException {
        if (!file.exists()) {
            writeSilence(file);
        }
        scan(context, file, title, artist, album, albumId, artistId, track, durationMs);
    }

    /** Adds a row for a file already on disk and tells the player its length. */
    public static void scan(Context context, File file, String title, String artist, String album,
                            int albumId, int artistId, int track, int durationMs) {
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("artist_id", artistId);
        values.put("track", track);
        values.put("duration", durationMs);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static void writeSilence(File file) throws IOException {
        file.getParentFile().mkdirs();
        int samples = 800;
        byte[] wav = new byte[44 + samples];
        String header = "RIFF....WAVEfmt ";
        for (int i = 0; i < header.length(); i++) {
            wav[i] = (byte) header.charAt(i);
        }
        putInt(wav, 4, 36 + samples);
        putInt(wav, 16, 16);
        wav[20] = 1;
        wav[22] = 1;
        putInt(wav, 24, 8000);
        putInt(wav, 28, 8000);
        wav[32] = 1;
        wav[34] = 8;
        String data = "data";
        for (int i = 0; i < 4; i++) {
            wav[36 + i] = (byte) data.charAt(i);
        }
        putInt(wav, 40, samples);
        for (int i = 44; i < wav.length; i++) {
            wav[i] = (byte) 128;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        }
    }

    private static void putInt(byte[] bytes, int at, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[at + i] = (byte) (value >> (8 * i));
        }
    }
}
