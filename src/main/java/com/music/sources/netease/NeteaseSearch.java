/*
 * Runs a search through NodeApiClient and turns each entry of its songList into a SongInfo,
 * dropping any that VideoFilter matches. Playback URLs are not part of the results; resolveUrl
 * asks the same client for one by song id.
 */
package com.music.sources.netease;

import android.content.Context;

import app.nodeapi.NodeApiClient;

import com.selvanix.model.SongInfo;
import com.music.sources.netease.filter.VideoFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeteaseSearch {

    private JSONArray songList;
    private NodeApiClient client = new NodeApiClient();

    /**
     * Passes the song's id to the client and returns whatever it gives back.
     */
    public String resolveUrl(SongInfo songInfo) {
        return client.fetchUrl(songInfo.getId());
    }

    public ArrayList<SongInfo> search(Context context, final String query) {
        final ArrayList<SongInfo> songs = new ArrayList<>();
        this.songList = new JSONArray();
        try {
            // Any failure, including a null result, falls to the catch, which leaves songList
            // empty so no songs are returned.
            JSONObject result = client.fetchSearch(query);
            this.songList = result.getJSONArray("songList");
        } catch (Exception e) {
            this.songList = new JSONArray();
            e.printStackTrace();
        }

        try {
            // A JSONException, e.g. from an entry with an empty artists array, ends the loop and
            // keeps the songs already added.
            for (int i = 0; i < this.songList.length(); i++) {
                SongInfo songInfo = new SongInfo();
                songInfo.setAvailable(true);
                songInfo.setAlbum("");
                songInfo.setPlayable(true);
                songInfo.setCover(this.songList.getJSONObject(i).getJSONObject("album").getString("coverSmall"));
                songInfo.setFileUrl("");
                // Only the first listed artist is kept.
                songInfo.setArtist(this.songList.getJSONObject(i).getJSONArray("artists").getJSONObject(0).getString("name"));
                songInfo.setSource("netease");
                songInfo.setTitle(this.songList.getJSONObject(i).getString("name").replace("/", "\\").replace(":", "-"));
                songInfo.setId(this.songList.getJSONObject(i).getString("id"));
                songInfo.setLyrics("");

                // The channel is passed as empty, so an entry can match only by id or by its name
                // appearing in the title.
                boolean isVideoFiltered = VideoFilter.isFiltered(context, songInfo.getId(), songInfo.getTitle(), "");
                if (!isVideoFiltered) {
                    songs.add(songInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return songs;
    }

}
