/*
 * In the background, fetches Constants.sourceUrl through PageFetcher and stores the
 * TripleDES-encrypted text under "listVideos" in the default shared preferences, using the context
 * VideoRepository saved. The URL arguments passed in are not read, and the task returns null.
 */
package com.bririnex;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

class SaveVideosTask extends AsyncTask {
    String fetchedContent = "";

    @Override
    protected void onPreExecute() {
    }

    protected String downloadStoredData(String... url) {
        try {
            fetchedContent = new PageFetcher().fetchPage( Constants.sourceUrl);

        } catch (Exception e) {

        } finally {
            try {
                // PageFetcher returns an empty string on failure, so a failed fetch leaves the
                // previously stored value in place.
                if (!fetchedContent.equals("")) {
                    String encrypted = TripleDesCrypto.encrypt( fetchedContent);
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(VideoRepository.appContext).edit();
                    editor.putString("listVideos", encrypted);
                    editor.apply();
                }
            } catch (Exception e) {
            }

        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return downloadStoredData((String[])arg0);
    }
}
