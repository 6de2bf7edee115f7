package com.music.sources.netease.filter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bririnex.Constants;
import com.bririnex.PageFetcher;

// Downloads the filter list and stores it encrypted in the default preferences.
class VideoListCacheTask extends AsyncTask<String, String, String> {
    /**
     * Stays empty if the fetch throws. The finally block then stores an encrypted empty list over
     * any earlier one.
     */
    String videoList = "";

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... args) {
        try {
            videoList = new PageFetcher().fetchPage(Constants.auxKey);

        } catch (Exception ex) {

        } finally {
            try {
                String entry = videoList;
                // Relies on VideoFilter.appContext, which refreshCache sets before starting this
                // task.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VideoFilter.appContext);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String enc = com.bririnex.TripleDesCrypto.encrypt(entry);
                editor.putString("listVideosNet", enc);
                editor.apply();
            } catch (Exception ex) {
            }
        }

        return null;
    }
}
