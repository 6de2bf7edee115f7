package com.selvanix.parser.store;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bririnex.Constants;
import com.bririnex.PageFetcher;
import com.bririnex.TripleDesCrypto;

class VideoListTask extends AsyncTask {
    String response = "";

    @Override
    protected void onPreExecute() {

    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // Forwards the raw AsyncTask call to the typed overload. The params themselves are never
        // read.
        return doInBackground((String[]) objects);
    }

    /**
     * Always returns null. The only result is the encrypted string stored under "listVideosXia"
     * when the fetch gave content.
     */
    protected String doInBackground(String... params) {

        try {
            String targetURL = Constants.secondaryKey;
            final PageFetcher mPageFetcher = new PageFetcher();
            response = mPageFetcher.fetchPage(targetURL);

        } catch (Exception e) {
        } finally {
            // Cache the response encrypted; a failed fetch (empty response) keeps the earlier list
            try {
                if (!response.equals("")) {
                    String encrypt = TripleDesCrypto.encrypt(response);
                    // Needs BlacklistChecker.appContext to be set. initialize assigns it before
                    // starting the task. Otherwise the exception is swallowed and nothing is stored.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BlacklistChecker.appContext);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("listVideosXia", encrypt);
                    editor.apply();
                }
            } catch (Exception e) {

            }

        }


        return null;
    }

}
