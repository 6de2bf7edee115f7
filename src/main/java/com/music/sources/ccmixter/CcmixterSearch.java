/*
 * Searches ccMixter's pool API and maps each returned upload to a SongInfo. As in the archive
 * search, search launches the request on the AsyncTask thread pool and polls a volatile flag every
 * 20 ms, here for up to 30 seconds. Meanwhile onPostExecute stores the array and sets the flag.
 * The uploads field is reset to an empty array on each call, so a failed fetch yields an empty
 * list.
 */
package com.music.sources.ccmixter;

import android.os.AsyncTask;

import com.music.sources.http.HttpClient;
import com.selvanix.model.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CcmixterSearch {
    /** Address of the ccMixter site. */
    public static String baseUrl = "http://ccmixter.org";

    /**
     * Holds the fetched uploads once onPostExecute has run with a non-null result; empty
     * otherwise.
     */
    private JSONArray uploads;
    private volatile boolean isFetchFinished = false;
    private HttpClient client = new HttpClient();

    public ArrayList<SongInfo> search(final String query) {
        final ArrayList<SongInfo> songs = new ArrayList<>();
        isFetchFinished = false;
        this.uploads = new JSONArray();
        long startTime = System.currentTimeMillis();
        (new AsyncTask<JSONArray, Integer, JSONArray>() {
            @Override
            protected JSONArray doInBackground(JSONArray... params) {
                // At most 30 results are requested; the query is appended as given, and HttpClient
                // escapes only its spaces as %20.
                String url = baseUrl + "/api/pool/search?f=json&limit=30&query=" + query;
                return client.fetchJsonArray(url);
            }

            @Override
            protected void onPostExecute(JSONArray result) {
                super.onPostExecute(result);
                try {
                    // The fetched array replaces the empty one (a failed fetch gives null and keeps
                    // it), and setting the flag ends the polling loop in search.
                    if (result != null) {
                        CcmixterSearch.this.uploads = result;
                    }
                    isFetchFinished = true;
                } catch (Exception e) {
                    isFetchFinished = true;
                    e.printStackTrace();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
// 30sn geregica
        while (!isFetchFinished && System.currentTimeMillis() - startTime < 30000) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Each upload is mapped inside its own try, so one malformed upload is skipped and the
        // rest are still added.
        for (int i = 0; i < this.uploads.length(); i++) {
            try {
                SongInfo songInfo = new SongInfo();
                JSONObject dataObject = this.uploads.getJSONObject(i);
                songInfo.setAvailable(true);
                songInfo.setPlayable(true);
                songInfo.setCover("");
                // Overwritten two lines below by the upload name, which serves as both artist and
                // title.
                songInfo.setArtist("");
                songInfo.setSource("ccmixter");
                songInfo.setArtist(dataObject.getString("upload_name"));
                songInfo.setTitle(dataObject.getString("upload_name").replace("/", "\\").replace(":", "-"));
                // The license name fills the album field.
                songInfo.setAlbum(dataObject.getString("license_name"));
                // Only the first entry of files is used; an upload with no files throws and is
                // skipped.
                songInfo.setFileUrl(((JSONObject) dataObject.getJSONArray("files").get(0)).getString("download_url"));
                songs.add(songInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return songs;
    }

}
