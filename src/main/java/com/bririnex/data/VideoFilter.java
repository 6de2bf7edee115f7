package com.bririnex.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bririnex.TripleDesCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hides search results matched by the list SaveVideosTask keeps encrypted in default preferences
 * under "listVideos": a JSON array of {vd_id, vd_name, upload_user}.
 */
public class VideoFilter {

    /**
     * True when an entry has this exact id, a trimmed name found in the title (any case), or an
     * uploader equal to the channel id or name. The list is read on every call; a missing or
     * unreadable list hides nothing, and an entry lacking a field is skipped.
     */
    public static boolean isExcluded(Context context, String id, String name, String channelId,
                                     String channelName, String description) {
        try {
            String json = TripleDesCrypto.decrypt(PreferenceManager
                    .getDefaultSharedPreferences(context).getString("listVideos", ""));
            JSONArray list = new JSONArray(json);
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject entry = list.getJSONObject(i);
                    if (entry.getString("vd_id").equals(id)) {
                        return true;
                    }
                    String pattern = entry.getString("vd_name").trim();
                    if (!pattern.equals("") && name.toLowerCase().contains(pattern.toLowerCase())) {
                        return true;
                    }
                    String user = entry.getString("upload_user");
                    if (!user.equals("") && (user.equals(channelId) || user.equals(channelName))) {
                        return true;
                    }
                } catch (Exception entryEx) {
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
