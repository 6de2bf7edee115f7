package app.nodeapi;

import android.os.AsyncTask;

import app.nodeapi.config.ApiPaths;
import app.nodeapi.http.JsonFetcher;

import com.nodeapi.server.NodeApi;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NodeApiClient {

    private boolean finished = false;
    private JSONObject result;
    private String resultUrl = "";
    private JsonFetcher client = new JsonFetcher();

    private String normalizeQuery(String query){
        String normalizedString = Normalizer.normalize(query, Normalizer.Form.NFD);
        String plainQuery = Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(normalizedString).replaceAll("").toLowerCase();
        plainQuery = plainQuery.replace("_", " ");
        if(plainQuery.contains("đ")){
            plainQuery = plainQuery.replace("đ", "d");
        }
        return plainQuery;
    }
    public JSONObject fetchInfo(final String id) {
        finished = false;
        result = new JSONObject();

        long starttime = System.currentTimeMillis();
        long wait_time = 15000;
        long time_diff = 0;

        new AsyncTask<JSONObject, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(JSONObject... arg0) {
                try {
                    return client.fetchJson("http://localhost:" + NodeApi.port + ApiPaths.infoPath + URLEncoder.encode(id, "UTF-8"));
                } catch (Exception e) {
                    return new JSONObject();
                }
            }

            @Override
            protected void onPostExecute(JSONObject result_) {
                super.onPostExecute(result_);
                try {
                    result = result_;
                    finished = true;
                } catch (Exception e) {
                    finished = true;
                    e.printStackTrace();
                }
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        while (!finished) {
            long currentTime = System.currentTimeMillis();
            time_diff = currentTime - starttime;
            if (time_diff >= wait_time) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public JSONObject fetchSearch(final String query) {
        client = new JsonFetcher();
        finished = false;
        result = new JSONObject();
        long starttime = System.currentTimeMillis();
        long wait_time = 15000;
        long time_diff = 0;

        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... arg0) {
                try {
                    return client.fetchJson("http://localhost:" + NodeApi.port + ApiPaths.searchPath+URLEncoder.encode(normalizeQuery(query), "UTF-8"));
                } catch (Exception e) {
                    return new JSONObject();
                }
            }

            @Override
            protected void onPostExecute(JSONObject result_) {
                super.onPostExecute(result_);
                try {
                    result = result_;
                    finished = true;
                } catch (Exception e) {
                    finished = true;
                    e.printStackTrace();
                }
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        while (!finished) {
            long currentTime = System.currentTimeMillis();
            time_diff = currentTime - starttime;
            if (time_diff >= wait_time) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public String fetchUrl(final String id) {
        finished = false;
        resultUrl = "";
        long starttime = System.currentTimeMillis();
        long wait_time = 15000;
        long time_diff = 0;

        new UrlFetchTask(id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        while (!finished) {
            long currentTime = System.currentTimeMillis();
            time_diff = currentTime - starttime;
            if (time_diff >= wait_time) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return resultUrl;
    }

    public class UrlFetchTask extends AsyncTask<Void, Void, JSONObject> {
        private String requestUrl;

        public UrlFetchTask(String id){
            requestUrl = "http://localhost:" + NodeApi.port + ApiPaths.urlPath + id;
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            return client.fetchJson(requestUrl);
        }
        @Override
        protected void onPostExecute(JSONObject result_) {
            super.onPostExecute(result_);
            try {
                if(result_.has("url")){
                    resultUrl = result_.getString("url");
                }
                finished = true;
            } catch (Exception e) {
                e.printStackTrace();
                finished = true;
            }
        }
    }
}
