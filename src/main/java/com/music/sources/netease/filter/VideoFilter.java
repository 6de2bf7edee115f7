/*
 * Decides whether a song is hidden by matching it against a cached list of entries. refreshCache
 * stores appContext and starts VideoListCacheTask, which saves the fetched list encrypted under
 * listVideosNet in the default preferences. isFiltered builds the static entries array from that
 * preference on its first call and reuses it afterwards. A list saved later is therefore not read
 * while entries is non-null.
 */
package com.music.sources.netease.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFilter {

    public static VideoEntry[] entries;
    /**
     * Read by VideoListCacheTask to open the preferences, so refreshCache sets it before starting
     * the task.
     */
    public static Context appContext;


    /**
     * Returns def only for null; any other value, empty included, comes back unchanged.
     */
    public static String orDefault(String value, String def) {
        if (value == null)
            return def;
        return value;
    }

    public static void refreshCache(Context context) {
        appContext = context;
        AsyncTask<String, String, String>  asyncTask = new VideoListCacheTask();

        // HONEYCOMB and later use the thread-pool executor; older releases use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        else
            asyncTask.execute("");
    }

    public static boolean isFiltered(Context context, String id, String title, String channel) {
        boolean filtered = false;
        String videoList = "";
        try {
            // If reading or decrypting throws, entries stays null, nothing is filtered, and the
            // next call tries again.
            if (entries == null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                videoList = sharedPreferences.getString("listVideosNet", "");
                videoList = com.bririnex.TripleDesCrypto.decrypt(videoList);

                // Set before parsing so that unparsable text leaves an empty, non-null array,
                // which matches nothing and is not rebuilt.
                entries = new VideoEntry[]{};
                try {
                    JSONArray list = new JSONArray(videoList);
                    // Sized to the whole list; an element missing vd_id, vd_name or upload_user
                    // leaves its slot null.
                    entries = new VideoEntry[list.length()];
                    for (int i = 0; i < list.length(); i++) {
                        try {

                        JSONObject item = list.getJSONObject(i);
                        VideoEntry entry = new VideoEntry(item.getString("vd_id"), item.getString("vd_name"), item.getString("upload_user"));

                        entries[i] = entry;
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                }
            }

            filtered = matchesAny(entries, id, title, channel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filtered;

    }

    /**
     * Checks each entry by id, then name, then uploader, and returns true at the first match.
     */
    private static boolean matchesAny(VideoEntry[] entries, String id, String title, String channel) {
        for (VideoEntry entry : entries) {
            // Slots of malformed elements stay null and are skipped.
            if (entry == null) {
                continue;
            }
            if (entry.getId().equals(id)) {
                return true;
            }
            String field = orDefault(entry.name, "").trim();
            // An empty name is skipped because every title contains it. A name matches as a
            // substring, exactly or ignoring case, e.g. "Live Show" matches "my LIVE show 2".
            if (!field.equals("") && (title.contains(field) || title.toLowerCase().contains(field.toLowerCase()))) {
                return true;
            }
            field = orDefault(entry.uploadUser, "");
            // The uploader must equal the channel exactly, case included.
            if (!field.equals("") && channel.equals(field)) {
                return true;
            }
        }
        return false;
    }

}
