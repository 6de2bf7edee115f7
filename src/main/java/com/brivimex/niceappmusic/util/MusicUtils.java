/*
 * Static helpers for a music app: formatting playback time, deleting songs and ringtone files,
 * recognising placeholder artist names, asking the media scanner to index a file, and showing a
 * network notice dialog. deleteSongs couples the media store with the player: it removes each
 * matched track from the current playlist, skipping ahead if that track was playing, then deletes
 * the store rows and finally the files. Both deletion helpers send a change notification on the
 * media content URI so observers of the media store can refresh.
 */
package com.brivimex.niceappmusic.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.c.SongLoader;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import java.io.File;
import java.util.List;

public class MusicUtils {

    /**
     * Takes milliseconds and drops the remainder; for example 125000 gives 2:05, while 3725000
     * gives 3725 s and 62 minutes, so the hour form 1:02:05 is used.
     */
    public static String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        long second = totalSeconds % 60;
        long minute = totalSeconds / 60;
        if (minute < 60) {
            return String.format("%01d:%02d", minute, second);
        } else {
            long hour = minute / 60;
            return String.format("%d:%02d:%02d", hour, minute % 60, second);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static void deleteSongs(Context context, List<AudioEntity> songs) {
        String[] projection = new String[]{
                BaseColumns._ID,
                MediaStore.MediaColumns.DATA
        };
        final StringBuilder selection = new StringBuilder();
        // Builds a clause such as _id IN (4,9,12) from the entity ids; the same clause is reused
        // for the query and for the delete.
        selection.append(BaseColumns._ID + " IN (");
        for (int i = 0; i < songs.size(); i++) {
            selection.append(songs.get(i).getId());
            if (i < songs.size() - 1) {
                selection.append(",");
            }
        }
        selection.append(")");

        // The cursor is closed however the block ends.
        try (final Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, null)) {
            if (c != null) {
                // Step 1: Remove selected tracks from the current playlist
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // Remove from current playlist
                    final int id = c.getInt(0);
                    AudioEntity audioEntity = SongLoader.getSongById(context, id);
                    // The current track is read before removal so that a deleted song that was
                    // playing can be detected and followed by the next one.
                    AudioEntity currentMusic = MusicPlayer.getCurrentAudio();
                    MusicPlayer.removeAudio(audioEntity);
                    c.moveToNext();

                    if (currentMusic.getId().equals(audioEntity.getId())) {
                        MusicPlayer.play(MusicPlayer.getNext());
                    }
                }

                // Step 2: Remove the selected tracks from the database
                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection.toString(), null);

                // Step 3: Remove files from card
                c.moveToFirst();
                // The second pass walks the same cursor from its first row, reading the DATA
                // column as each file path.
                while (!c.isAfterLast()) {
                    final String name = c.getString(1);
                    try { // File.delete can throw a security exception
                        final File f = new File(name);
                        if (!f.delete()) {
                            Log.e("MusicUtils", "Failed to delete file " + name);
                        }
                        c.moveToNext();
                    } catch (SecurityException ignored) {
                        // Every branch moves the cursor on, so one file that cannot be deleted
                        // never stalls the loop.
                        c.moveToNext();
                    } catch (NullPointerException e) {
                        Log.e("MusicUtils", "Failed to find file " + name);
                        c.moveToNext();
                    }

                }
            }
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            // The count shown is the number of songs requested, not how many rows or files were
            // actually removed; a SecurityException from the query skips both the notification and
            // the toast.
            Toast.makeText(context, context.getString(R.string.delete_song_success, songs.size()), Toast.LENGTH_SHORT).show();
        } catch (final SecurityException ignored) {
        }
    }

    /**
     * Success is judged by whether the file is gone afterwards, not by the return value of delete,
     * so a file that was already missing still reports success.
     */
    @SuppressLint("StringFormatInvalid")
    public static void deleteRingtone(Context context, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (SecurityException e) {
        }
        // The toast is shown only when the file is gone.
        try {
            if (!file.exists()) {
                context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                UiHelper.getInstance().showToast(context, context.getString(R.string.delete_rington_success));
            }
        } catch (SecurityException e) {

        }

    }

    /**
     * Decides if a given string represents and unknown artist.
     *
     * @param artist The artist string to investigated for being unknown
     * @return True if the given <code>artist</code> is recognized to be an
     * unknown artist, false otherwise.
     */
    public static boolean isUnknownArtist(final String artist) {
        // Null or empty returns false; otherwise the exact string Unknown Artist matches
        // case-sensitively, and other input is trimmed and lowercased, so " <Unknown> " is true
        // but "unknown artist" is false.
        if (TextUtils.isEmpty(artist)) return false;
        if (artist.equals("Unknown Artist"))
            return true;
        final String lowercase = artist.trim().toLowerCase();
        return lowercase.equals("unknown") || lowercase.equals("<unknown>");
    }

    /**
     * Requests indexing two ways, through MediaScannerConnection and the scan-file broadcast; any
     * exception is printed and swallowed.
     */
    public static void scanMediaFile(File file, Context context) {
        try {
            String[] list = new String[]{file.getAbsolutePath()};
            MediaScannerConnection.scanFile(context, list, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNetworkDialog(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View viewDialog = layoutInflater.inflate(R.layout.layout_dialog_network, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        TextViewMedium textViewMedium = viewDialog.findViewById(R.id.close);
        // The dialog cannot be cancelled by back or outside taps, so the close view is the way to
        // dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(viewDialog);
        final AlertDialog alertDialog = dialogBuilder.create();
        textViewMedium.setOnClickListener(v -> dismissDialog(alertDialog, v));
        alertDialog.show();
    }

    /**
     * The clicked view is ignored; only the dialog is cancelled.
     */
    private static void dismissDialog(AlertDialog alertDialog, View v) {
        alertDialog.cancel();
    }
}
