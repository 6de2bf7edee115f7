/*
 * Caches a blacklist locally and tells callers whether an item matches it. initialize stores the
 * context and starts VideoListTask, which writes an encrypted list to the default
 * SharedPreferences under "listVideosXia". isBlocked decrypts and parses that stored list into the
 * static array on its first call and reuses the array afterwards. A list saved after that first
 * load is not seen while the array stays non-null.
 */
package com.selvanix.parser.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.bririnex.TripleDesCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlacklistChecker
{
    /**
     * VideoListTask reads this context when saving, so initialize must run before the task's save
     * can succeed.
     */
    public static Context appContext;
    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static void initialize(Context context) {
        appContext = context;
        final AsyncTask<String, String, String> task = new VideoListTask();
        // From this API level on, plain execute runs tasks one at a time, so the thread pool lets
        // this fetch run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            task.execute("");
        }
    }
    public static BlacklistEntry[] blacklist = null;
    public static boolean isBlocked(Context context, String vd_id, String vd_name, String upload_user) {
        try {
            // Load the cached list once; entries that fail to parse are left empty
            if (blacklist == null) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                String encrypted = pref.getString("listVideosXia", "");
                String json = TripleDesCrypto.decrypt(encrypted);
                // Starting with an empty, non-null array means a failed decrypt or parse leaves
                // nothing to match, and later calls do not reload.
                blacklist = new BlacklistEntry[]{};



                try {
                    JSONArray obj_array = new JSONArray(json);
                    // Entries that fail to parse leave null slots, which matchesBlacklist skips.
                    blacklist = new BlacklistEntry[obj_array.length()];

                    for (int i = 0; i < obj_array.length(); i++) {
                        try {
                            JSONObject entry = obj_array.getJSONObject(i);
                            blacklist[i] = new BlacklistEntry(
                                    entry.getString("vd_id"),
                                    entry.getString("vd_name"),
                                    entry.getString("upload_user")
                            );
                        } catch (Exception entryEx) {}
                    }
                } catch (Exception jsonEx) {}
            }

            return matchesBlacklist(blacklist, vd_id, vd_name, upload_user);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true on the first entry that matches by exact id, by a trimmed name pattern found in
     * vd_name (case-sensitive or case-insensitive), or by an exact non-empty uploader. For
     * example, the pattern " Live " trims to "Live" and matches "LIVE at Home" through the
     * lowercase comparison.
     */
    private static boolean matchesBlacklist(BlacklistEntry[] list, String vd_id, String vd_name, String upload_user) {
        for (BlacklistEntry entry : list) {
            if (entry == null) {
                continue;
            }
            if (entry.getVideoId().equals(vd_id)) {
                return true;
            }
            String pat = valueOrDefault(entry.videoName, "").trim();
            if (!pat.equals("") && (vd_name.contains(pat) || vd_name.toLowerCase().contains(pat.toLowerCase()))) {
                return true;
            }
            String user = valueOrDefault(entry.uploadUser, "");
            // An empty uploader in an entry never matches, so a missing field cannot block every
            // item.
            if (!user.equals("") && upload_user.equals(user)) {
                return true;
            }
        }
        return false;
    }

}
