/*
 * Runs a video search. It downloads a results page, pulls channel markup out with jsoup, passes it
 * to a JavaScript function run through JsEvaluator, drops entries VideoFilter.isExcluded reports,
 * and returns the remaining JSON array text. The script is the decrypted "storedata" preference,
 * cached in storedData, followed by ScriptParts.firstPart and secondPart. fetchVideos polls the
 * volatile finished and result fields that SearchTask and its callback set. The constructor sets
 * the static appContext that the preference reads and filter calls use.
 */
package com.bririnex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import com.evgenii.jsevaluator.JsEvaluator;
import com.evgenii.jsevaluator.interfaces.JsCallback;
import com.bririnex.net.Localization;
import com.bririnex.net.download.Downloader;
import com.bririnex.net.errors.RequestException;

public class VideoRepository {
    /**
     * Static, so it is shared by every instance, SaveVideosTask and refreshStoredData; the last
     * constructed instance sets it.
     */
    public static Context appContext;
    private String htmlContent = "";
    private Document document;
    static String scriptSource;
    volatile boolean finished = false;
    private JsEvaluator jsEvaluator;
    /**
     * Stays "[]" when the search fails, times out or the script reports an error; fetchVideos
     * resets it on each call.
     */
    volatile String result = "[]";
    /**
     * When null, extractChannelHtml uses Constants.channelSelectorSuffix; otherwise this value
     * takes its place in the selector.
     */
    public static String channelFilter;
    /**
     * Cache for loadStoredData; an empty value counts as not cached.
     */
    public static String storedData = "";

    public VideoRepository() {
    }

    /**
     * Loads the cached script text and starts SaveVideosTask to refresh "listVideos". On API 11
     * and later it runs on the thread pool executor, because execute is serial there and the task
     * would otherwise queue behind other AsyncTasks.
     */
    public VideoRepository(Context givenContext) {
        VideoRepository.appContext = givenContext;
        loadStoredData();
        SaveVideosTask  saveVideosTask = new SaveVideosTask();

        String url = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            saveVideosTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } else {
            saveVideosTask.execute(new String[]{url});
        }
    }

    /**
     * Returns the page from the shared Downloader with US/English localization, or an empty string
     * after printing an I/O or request failure; fetchVideos calls Downloader.init first.
     */
    private String downloadPage(String url) {
        try {
            return Downloader.getInstance().download(
                    url,
                    new Localization("US", "en"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return "";
    }

    public class SearchTask extends AsyncTask {
        private String query;
        private String searchUrl;

        public SearchTask(Context givenContext, String givenQuery) {
            super();
            this.query = givenQuery;
            // The query is appended as given, without URL encoding, and only the first results
            // page is requested.
            searchUrl = Constants.searchUrl +this.query + "&page=1";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String searchInBackground(Void... voids) {
            return downloadPage(searchUrl);
        }

        protected void onSearchResult(String page) {
            super.onPostExecute(page);
            try {
                // If no element matches Constants.listSelector, extractChannelHtml throws and the
                // outer catch sets finished, so fetchVideos stops waiting.
                document = org.jsoup.Jsoup.parse(page, searchUrl);
                String innerHtml = extractChannelHtml(document);
                htmlContent = innerHtml;
                // With no channel markup or no evaluator, finished is set at once and result stays
                // "[]".
                if (!innerHtml.equals("") && jsEvaluator != null) {
                    // The script runs asynchronously: its function "callFunction" gets the
                    // collected channel HTML as its only argument. Either callback sets finished,
                    // which ends the wait in fetchVideos.
                    jsEvaluator
                            .callFunction(scriptSource,
                                    new JsCallback() {

                                        @Override
                                        public void onError(String s) {
                                            finished = true;
                                        }

                                        @Override
                                        public void onResult(final String s) {

                                            // If s is not a JSON array or a later step throws, the
                                            // unfiltered s becomes the result.
                                            String filteredArray = s;

                                            try {
                                                JSONArray jsonArray = new JSONArray(
                                                        s);
                                                JSONArray filtered = new JSONArray();


                                                try {
                                                    for (int i = 0; i < jsonArray
                                                            .length(); i++) {
                                                        JSONObject jsonObject = jsonArray
                                                                .getJSONObject(i);
                                                        // A missing field reads as "", so the entry is still checked.
                                                        String id = jsonObject
                                                                .optString("id");
                                                        String name = jsonObject
                                                                .optString("name");
                                                        String channelId = jsonObject
                                                                .optString("channelId");
                                                        String channelName = jsonObject
                                                                .optString("channelName");

                                                        // Entries for which isExcluded returns true are
                                                        // skipped, and the rest keep their order.
                                                        if (com.bririnex.data.VideoFilter
                                                                .isExcluded(appContext,id,name,channelId,channelName,"")) {

                                                        } else {
                                                            filtered.put(jsonObject);
                                                        }
                                                    }

                                                    filteredArray = filtered.toString();
                                                }catch (Exception e) {
                                                    e.printStackTrace();
                                                    e.toString();

                                                }
                                            }catch (Exception e) {
                                                e.printStackTrace();
                                                e.toString();
                                            }

                                            // result is written before finished, and both are
                                            // volatile, so a thread that sees finished true also
                                            // sees this result.
                                            result = filteredArray;

                                            finished = true;
                                        }
                                    }, "callFunction", htmlContent);
                } else {
                    finished = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                finished = true;
                e.toString();
            }

        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            return searchInBackground((Void[]) arg0);
        }

        @Override
        protected void onPostExecute(Object arg0) {
            onSearchResult((String) arg0);
        }

    }

    /**
     * For each child of the first element matching listSelector, appends the outer HTML of its
     * first match for the channel selector; children without a match add nothing. Throws
     * NullPointerException when listSelector matches nothing.
     */
    private String extractChannelHtml(Document searchPage) {
        String channelHtml = "";
        for (Element dataChannel : searchPage.select(Constants.listSelector).first()
                .children()) {
            if (channelFilter == null) {
                Element channel;
                if ((channel = dataChannel.select(
                        Constants.channelSelectorPrefix + Constants.channelSelectorSuffix + "\"]").first()) != null) {
                    channelHtml += channel.toString();
                }

            } else {
                Element channel;
                if ((channel = dataChannel.select(
                        Constants.channelSelectorPrefix + channelFilter + "\"]").first()) != null) {
                    channelHtml += channel.toString();
                }

            }
        }
        return channelHtml;
    }

    /**
     * Must not be called from the main thread. SearchTask's onPostExecute runs there and could not
     * start while this loop holds the thread, which would leave result at "[]" after 10 seconds.
     */
    public String fetchVideos(JsEvaluator givenJsEvaluator,
                              final Context givenContext, String givenQuery) {
        long startTime = System.currentTimeMillis();
        finished = false;
        result = "[]";
        // This assigns the static field, so all instances share one script: the stored text
        // followed by the two ScriptParts pieces.
        this.scriptSource = loadStoredData();
        scriptSource += ScriptParts.firstPart;
        scriptSource += ScriptParts.secondPart;
        this.jsEvaluator = givenJsEvaluator;

        Downloader.init(null);

        SearchTask searchTask = new SearchTask(givenContext, givenQuery);
        // execute uses AsyncTask's serial executor on API 11 and later, so this search can wait
        // behind other tasks started with execute, such as PageDownloader.
        searchTask.execute(new Void[0]);

        // wait up to 10 seconds for the search callback
        while (!finished) {
            // Polls every 20 ms; an interrupt is printed and polling continues until the deadline.
            if (System.currentTimeMillis() - startTime < 10000) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        return result;

    }

    /**
     * Downloads Constants.videoListUrl in the background. PageDownloader saves it encrypted under
     * "storedata" but leaves storedData empty, so a later loadStoredData reads the new value from
     * the preferences.
     */
    public static void refreshStoredData() {
        PageDownloader pageDownloader = new PageDownloader();
        pageDownloader.url = Constants.videoListUrl;
        pageDownloader.context = VideoRepository.appContext;

        pageDownloader.execute(new String[0]);

    }

    public static String loadStoredData() {
        if (!storedData.equals("")) {
            return storedData;
        }

        String result = "";

        try {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(VideoRepository.appContext);
            result = prefs.getString("storedata", "") ;
            result = TripleDesCrypto.decrypt( result);
            VideoRepository.storedData = result;
            // An empty decrypted value starts a background download. This call still returns
            // empty, so the script fetchVideos builds then holds only the ScriptParts pieces.
            if (result.equals("")) {
                VideoRepository.refreshStoredData();
            }
            return result;

        } catch (Exception e) {
            // With appContext still null the preference lookup throws, and the method ends here
            // with an empty string.
            e.printStackTrace();
        }

        return "";


    }
}
