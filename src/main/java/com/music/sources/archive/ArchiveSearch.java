/*
 * Searches archive.org for audio items and turns each returned document into a SongInfo. search
 * starts the HTTP request on the AsyncTask thread pool. The task's onPostExecute stores the
 * response's docs array and sets isFetchFinished, while the calling thread polls that flag. The
 * docs and flag fields are shared between the two threads, so each call resets them first.
 */
package com.music.sources.archive;

import android.os.AsyncTask;

import com.music.sources.http.HttpClient;
import com.selvanix.model.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveSearch {
    /** Address of archive.org, also used by MusicProvider to resolve an item. */
    public static String baseUrl = "https://archive.org";

    /**
     * Replaced by the fetched docs array; it stays the empty array set in search when the fetch or
     * parse fails.
     */
    private JSONArray docs;
    /**
     * volatile so the flag set by onPostExecute is seen by the thread polling in search.
     */
    private volatile boolean isFetchFinished = false;
    private HttpClient client = new HttpClient();

    public ArrayList<SongInfo> search(final String query) {

        final ArrayList<SongInfo> songs = new ArrayList<>();
        isFetchFinished = false;
        this.docs = new JSONArray();
        long startTime = System.currentTimeMillis();
        (new AsyncTask<JSONObject, Integer, JSONObject>() {
            @Override
            protected JSONObject doInBackground(JSONObject... params) {
                // The query text is appended right after the audio media-type filter, and the
                // request asks for at most 30 rows of title, mediatype and identifier as JSON.
                String url = baseUrl + "/advancedsearch.php?fl[]=title,mediatype,identifier&output=json&save=yes&rows=30&page=1&q=mediatype:(audio)" + query;
                return client.fetchJsonObject(url);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);

                try {
                    // A null result from a failed fetch throws here and lands in the catch, which
                    // still sets the flag so the wait ends early.
                    ArchiveSearch.this.docs = result.getJSONObject("response").getJSONArray("docs");
                    isFetchFinished = true;
                } catch (Exception e) {
                    isFetchFinished = true;
                    e.printStackTrace();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Polls every 20 ms. After 10000 ms it continues with whatever this.docs holds.
        while (!isFetchFinished && System.currentTimeMillis() - startTime < 10000) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The catch sits outside the loop, so the first document missing identifier or title ends
        // it; e.g. if the fourth lacks a title, only the first three songs are returned.
        try {
            for (int i = 0; i < this.docs.length(); i++) {
                SongInfo songInfo = new SongInfo();
                songInfo.setAvailable(true);
                songInfo.setAlbum("Creative Commons");
                songInfo.setPlayable(true);
                // The identifier serves as cover path, artist and id, and the file URL is left
                // empty.
                songInfo.setCover(baseUrl + "/services/img/" + this.docs.getJSONObject(i).getString("identifier"));
                songInfo.setFileUrl("");
                songInfo.setArtist(this.docs.getJSONObject(i).getString("identifier"));
                songInfo.setSource("archive");
                // Slashes become backslashes and colons become hyphens, e.g. "Live/Set: 2" becomes
                // "Live\Set- 2".
                songInfo.setTitle(this.docs.getJSONObject(i).getString("title").replace("/", "\\").replace(":", "-"));
                songInfo.setId(this.docs.getJSONObject(i).getString("identifier"));

                songs.add(songInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return songs;
    }

}
