package com.brivimex.niceappmusic.core.home.search.suggestion.task;

import android.os.AsyncTask;

import com.brivimex.niceappmusic.core.home.search.common.suggestion.OnResultsListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches online search suggestions from the URL given to execute. The answer is the suggest
 * service's JSON array, ["query", ["suggestion 1", "suggestion 2", ...]], and the inner list is
 * handed to the listener on the main thread. Any failure hands over null instead.
 */
public class SuggestionFetchTask extends AsyncTask<String, Void, ArrayList<String>> {

    private OnResultsListener listener;

    public void setListener(OnResultsListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream stream = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            stream.close();
            JSONArray suggestions = new JSONArray(buffer.toString(charsetOf(connection.getContentType()))).getJSONArray(1);
            ArrayList<String> result = new ArrayList<>();
            for (int i = 0; i < suggestions.length(); i++) {
                result.add(suggestions.getString(i));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        if (listener != null) {
            listener.onResults(result);
        }
    }

    /**
     * The service names its charset in the Content-Type header (it depends on the "hl" language),
     * so "text/javascript; charset=ISO-8859-1" gives "ISO-8859-1". Without one, UTF-8.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
