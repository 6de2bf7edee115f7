package com.brivimex.niceappmusic.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivimex.niceappmusic.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Static helpers the screens share: artwork loading, storage permission, network state, the sleep
 * timer text and analytics events.
 */
public class ImageLoader {

    /**
     * Set by MDV9Application.onCreate. Null until then (and in tests), so events are dropped.
     */
    public static MixpanelAPI mixpanel;

    /**
     * Request code of the storage permission request; MainActivity.onRequestPermissionsResult
     * creates the download folder for it.
     */
    public static final int REQUEST_STORAGE = 1;

    /**
     * Asks for storage access when it is missing, since the library and download screens list
     * files. A context that is not an activity cannot ask and is left alone.
     */
    public static void init(Context context) {
        if (!hasStoragePermission(context) && context instanceof Activity) {
            requestStoragePermission((Activity) context);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * Same check as isNetworkConnected, under the name the search pages use.
     */
    public static boolean isOnline(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showOfflineMessage(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * A download needs the network and write access to the download folder.
     */
    public static boolean canDownload(Context context) {
        return isNetworkConnected(context) && hasStoragePermission(context);
    }

    /**
     * Tells the user which of the two canDownload conditions failed.
     */
    public static void showCannotDownload(Context context) {
        if (!isNetworkConnected(context)) {
            showOfflineMessage(context);
        } else {
            Toast.makeText(context, "Allow storage access to download songs", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Milliseconds left on the sleep timer as hh:mm:ss. Example: 5400000 gives "01:30:00".
     */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        return String.format("%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    /**
     * Album art of a MediaStore album, found by the album id.
     */
    public static void load(Context context, int albumId, ImageView view, int type) {
        loadImage(context, ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString(), view, type);
    }

    public static void load(Context context, String uri, ImageView view, int type) {
        loadImage(context, uri, view, type);
    }

    /**
     * Loads a picture (file path, content URI or web URL) into the view. The type picks the
     * placeholder, also shown when the picture is missing: 0 a song in a list, 1 an album or
     * cover, 2 the now playing screen.
     */
    public static void loadImage(Context context, String uri, ImageView view, int type) {
        int placeholder;
        switch (type) {
            case 1:
                placeholder = R.drawable.ic_album;
                break;
            case 2:
                placeholder = R.drawable.ic_song_now;
                break;
            default:
                placeholder = R.drawable.ic_song;
                break;
        }
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop())
                .into(view);
    }

    public static void logEvent(String event, JSONObject properties) {
        if (mixpanel != null) {
            mixpanel.track(event, properties);
        }
    }
}
