package com.music.source;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;

import player.crypto.CryptoPageReader;
import app.page.PageReader;
import com.music.sources.archive.ArchiveSearch;
import com.music.sources.http.HttpClient;
import com.music.sources.netease.NeteaseSearch;
import com.music.sources.netease.filter.VideoFilter;
import com.evgenii.jsevaluator.JsEvaluator;
import com.nodeapi.server.NodeApi;
import com.server.config.remote.ConfigProvider;
import com.bririnex.TripleDesCrypto;
import com.bririnex.VideoRepository;
import com.selvanix.model.SongInfo;
import com.selvanix.parser.XiamiSongParser;
import com.selvanix.parser.store.BlacklistChecker;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicProvider {
    private JSONArray files;
    private volatile boolean loaded = false;
    private String streamUrl = "";
    private boolean enabled = true;
    private HttpClient client = new HttpClient();
    public static String keyStreamSource = "";
    public static String keySourceType = "";
    public static String keyMusicEnabled = "";
    public static String keyWithApiKey = "";
    public static String keyPlainLink = "";
    public static String keyM4a = "";
    public static String sourceYouTube = "";
    public static String sourceXiami = "";
    public static String sourceNetease = "";
    public static String sourceCcmixter = "";
    public static String sourceArchive = "";


    static{

        keyStreamSource = TripleDesCrypto.decrypt("");
        keySourceType = TripleDesCrypto.decrypt("");
        keyMusicEnabled = TripleDesCrypto.decrypt("");
        keyWithApiKey = TripleDesCrypto.decrypt("");
        keyPlainLink = TripleDesCrypto.decrypt("");
        keyM4a = TripleDesCrypto.decrypt("");

        sourceYouTube = TripleDesCrypto.decrypt("");
        sourceXiami = TripleDesCrypto.decrypt("");
        sourceNetease = TripleDesCrypto.decrypt("");
        sourceCcmixter = TripleDesCrypto.decrypt("");
        sourceArchive = TripleDesCrypto.decrypt("");

    }

    public static void init(Application application, int serverPort) {
        new VideoRepository(application.getApplicationContext());
        new NodeApi().fetchNodeCodeWithPort(application.getApplicationContext(), serverPort);
        BlacklistChecker.initialize(application);
        VideoFilter.refreshCache(application);
    }
    public static ArrayList<SongInfo> searchYouTube(String term, JsEvaluator evaluator, Activity activity) {
        ArrayList<SongInfo> songList = new ArrayList<>();
        try {
            term = URLEncoder.encode(term, "UTF-8");
            VideoRepository videoRepository = new VideoRepository();
            String response = videoRepository.fetchVideos(evaluator, activity, term + " music");
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                try {
                    SongInfo song = new SongInfo();
                    JSONObject video = json.getJSONObject(i);
                    song.setAvailable(true);
                    song.setPlayable(true);
                    song.setCover(video.getString("image_link"));
                    song.setArtist("");
                    song.setSource("Y");
                    song.setTitle(video.getString("name")
                            .replace("/", "\\").replace(":", "-")
                            .replace("/", "\\").replace(":", "-"));
                    song.setId(video.getString("id"));
                    song.setTrackNumber(video.getInt("seconds"));
                    song.setLyrics(video.getString("timestamp"));
                    songList.add(song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;
    }
    public String resolveUrl(SongInfo song) {
        if (song.getSource().equals("Y")) {
            JSONObject config = ConfigProvider.getConfig();
            boolean withApiKey = false;
            try {
                withApiKey = config.getBoolean(keyWithApiKey);
            } catch (Exception e) {
            }
            boolean plainLink = false;
            try {
                plainLink = config.getBoolean(keyPlainLink);
            } catch (Exception e) {
                plainLink = true;
            }
            boolean m4a = false;
            try {
                m4a = config.getBoolean(keyM4a);
            } catch (Exception e) {
                m4a = true;
            }
            if (plainLink) {
                return PageReader.fetchContent(song.getId(), m4a);
            }
            return CryptoPageReader.fetchDecrypted(song.getId(), withApiKey, m4a);
        } else if (song.getSource().equals(sourceCcmixter)) {
            return song.getFileUrl();
        } else if (song.getSource().equals(sourceXiami)) {
            return new XiamiSongParser().extractFileUrl(song);
        } else if (song.getSource().equals(sourceNetease)) {
            return new NeteaseSearch().resolveUrl(song);
        } else if (song.getSource().equals(sourceArchive)) {
            return resolveArchiveUrl(song.getId());
        }
        return "";
    }
    public String resolveArchiveUrl(String id) {
        streamUrl = "";
        loaded = false;
        files = new JSONArray();
        final long startTime = System.currentTimeMillis();
        new AsyncTask<JSONObject, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(JSONObject[] params) {
                JSONObject json = client.fetchJsonObject(ArchiveSearch.baseUrl + "/metadata/" + id);
                // Read here, not on the UI thread, so the waiting loop sees the result even while the
                // UI thread is blocked; loaded is set last, also on failure, to end the wait.
                try {
                    files = json.getJSONArray("files");
                    for (int i = 0; i < files.length(); i++) {
                        if (files.getJSONObject(i).getString("name").contains(".mp3") && !files.getJSONObject(i).has("private")) {
                            streamUrl = ArchiveSearch.baseUrl + "/download/" + id + "/" + files.getJSONObject(i).getString("name").replace(" ", "%20");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loaded = true;
                }
                return json;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[0]);
        while (!loaded && (System.currentTimeMillis() - startTime) < 10000) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return streamUrl;
    }
}
