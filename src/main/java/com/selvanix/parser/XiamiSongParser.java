/*
 * Turns a remote song list into SongInfo objects and drops any song the blacklist check flags.
 * parseSongs asks NodeApiClient for JSON at the given URL and reads its "songList" array. It then
 * maps each element's small album cover, file, first artist name, name and id onto a new SongInfo.
 * A failed fetch gives an empty list rather than an exception.
 */
package com.selvanix.parser;

import android.content.Context;

import app.nodeapi.NodeApiClient;

import com.selvanix.model.SongInfo;
import com.selvanix.parser.store.BlacklistChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiamiSongParser {

	private NodeApiClient apiClient = new NodeApiClient();
	/**
	 * Holds the array from the latest parseSongs call; each call overwrites it.
	 */
	private JSONArray songs;

	public String extractFileUrl(SongInfo song) {
		return song.getFileUrl();
	}

	public ArrayList<SongInfo> parseSongs(Context context, String url) {

		ArrayList<SongInfo> data = new ArrayList<>();
		try {
			JSONObject json = apiClient.fetchInfo(url);
			songs = json.getJSONArray("songList");
		} catch (Exception e) {
			// With an empty array the loop below runs zero times, so an empty list is returned.
			songs = new JSONArray();
			e.printStackTrace();
		}
		// A JSONException on any element ends the whole loop. Songs already added are kept, so a
		// failure at element 3 of 10 returns at most the first 3.
		try {
			for (int i = 0; i < songs.length(); i++) {
				SongInfo song = new SongInfo();
				song.setAvailable(true);
				song.setAlbum("");
				song.setPlayable(true);
				song.setCover(songs.getJSONObject(i).getJSONObject("album")
						.getString("coverSmall"));
				song.setFileUrl(songs.getJSONObject(i).getString("file"));
				song.setArtist(songs.getJSONObject(i).getJSONArray("artists")
						.getJSONObject(0).getString("name"));
				song.setSource("xiami");
				// For example, "AC/DC: Live" is stored as "AC\DC- Live".
				song.setTitle(songs.getJSONObject(i).getString("name")
						.replace("/", "\\").replace(":", "-"));
				song.setId(songs.getJSONObject(i).getString("id"));
				song.setLyrics("");
				// The uploader is passed as "", so only the id and name rules can match here.
				if (!BlacklistChecker.isBlocked(context, song.getId(),
						song.getTitle(), "")) {
					data.add(song);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
}
