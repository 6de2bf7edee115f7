package com.music.source;

import android.app.Activity;

import com.music.sources.archive.ArchiveSearch;
import com.music.sources.ccmixter.CcmixterSearch;
import com.music.sources.netease.NeteaseSearch;
import com.evgenii.jsevaluator.JsEvaluator;
import com.server.config.remote.ConfigProvider;
import com.selvanix.model.SongInfo;
import com.selvanix.parser.XiamiSongParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SourceSearch {
    public ArrayList<SongInfo> searchSources(int page, String term, JsEvaluator evaluator, Activity activity) {
        ArrayList<SongInfo> songList = new ArrayList<>();
        JSONObject config = ConfigProvider.getConfig();
        String source = "";
        try {
            source = config.getJSONObject("ms_source").getString(page + "");
        } catch (Exception e) {
            e.printStackTrace();
            source = "ccmixter";
        }
        String enabled = "0";
        try {
            enabled = config.getString(MusicProvider.keySourceType);
        } catch (Exception e) {
        }
        try {
            if (enabled.equals("1")) {
                if (RegionChecker.isRestricted()) {
                    return new CcmixterSearch().search(term);
                }
                if (source.equals(MusicProvider.sourceYouTube)) {
                    return MusicProvider.searchYouTube(term, evaluator, activity);
                } else if (source.equals(MusicProvider.sourceNetease)) {
                    return new NeteaseSearch().search(activity, term);
                } else if (source.equals(MusicProvider.sourceXiami)) {
                    return new XiamiSongParser().parseSongs(activity, term);
                } else if (source.equals(MusicProvider.sourceCcmixter)) {
                    return new CcmixterSearch().search(term);
                }else if(source.equals(MusicProvider.sourceArchive)){
                    return new ArchiveSearch().search(term);
                }
            } else {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;
    }
}
