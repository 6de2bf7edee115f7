package com.music.sources.netease.filter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bririnex.Constants;
import com.bririnex.PageFetcher;

// Downloads the filter list and stores it encrypted in the default preferences.
class VideoListCacheTask extends AsyncTask<String, String, String> {
    /**
     * Stays empty if the fetch fails. The finally block then stores nothing, so any earlier list
     * is kept.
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
                if (!videoList.equals("")) {
                    // Relies on VideoFilter.appContext, which refreshCache sets before starting this
                    // task.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VideoFilter.appContext);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String enc = com.bririnex.TripleDesCrypto.encrypt(videoList);
                    editor.putString("listVideosNet", enc);
                    editor.apply();
                }
            } catch (Exception ex) {
            }
        }

        return null;
    }
}
