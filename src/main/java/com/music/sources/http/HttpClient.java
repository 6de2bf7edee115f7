/*
 * Downloads a URL through URLConnection as UTF-8 text and parses it with org.json, with one method
 * for an object body and one for an array body. Both methods share rawText, which holds the last
 * downloaded body, and each method sets its own result field. Errors never propagate. A failed
 * request leaves rawText empty, and parsing empty or mismatched text throws JSONException, which
 * leaves the result null.
 */
package com.music.sources.http;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL and parses the body as JSON, returning null when the request or parse fails. The
 * result fields belong to each instance, and each call resets them first.
 */
public class HttpClient {

    /**
     * Empty after any failed request, since each call clears it before connecting.
     */
    String rawText = "";
    JSONObject jsonResult;
    JSONArray jsonArrayResult;

    public JSONObject fetchJsonObject(String urlString) {
        // Only spaces are escaped, e.g. "a b" becomes "a%20b"; other reserved characters go out as
        // they are.
        urlString = urlString.replace(" ", "%20");
        URL url = null;
        String body = "";
        rawText = "";
        jsonResult = null;

        try {
            URLConnection conn;

            url = new URL(urlString);
            conn = url.openConnection();
            // Connecting and reading are each capped at 10000 ms, and a timeout lands in the catch
            // below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // Closed also when a read fails.
            try (InputStream in = conn.getInputStream()) {
                InputStreamReader inReader = new InputStreamReader(in, "UTF-8");
                BufferedReader bufReader = new BufferedReader(inReader);

                String line = "";
                // readLine drops line breaks, so lines are joined with nothing between them.
                while ((line = bufReader.readLine()) != null) {
                    body += line;
                }
                inReader.close();
            }
            rawText = body;

        } catch (Exception ex) {
            if (!(ex instanceof FileNotFoundException)) {
                String exceptionString = "Error converting result " + ex.toString();
            }
        }
        try {
            // An array body or an empty rawText throws here, leaving jsonResult null.
            jsonResult = new JSONObject(rawText);

        } catch (JSONException e) {
            String exceptionString = "Error parsing data " + e.toString();
        }

        return jsonResult;
    }

    public JSONArray fetchJsonArray(String urlString) {
        // Same steps as fetchJsonObject, except the body must be a JSON array.
        urlString = urlString.replace(" ", "%20");
        URL url = null;
        String body = "";
        rawText = "";
        jsonArrayResult = null;

        try {
            URLConnection conn;

            url = new URL(urlString);
            conn = url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            try (InputStream in = conn.getInputStream()) {
                InputStreamReader inReader = new InputStreamReader(in, "UTF-8");
                BufferedReader bufReader = new BufferedReader(inReader);

                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    body += line;
                }
                inReader.close();
            }
            rawText = body;

        } catch (Exception ex) {
            if (!(ex instanceof FileNotFoundException)) {
                String exceptionString = "Error converting result " + ex.toString();
            }
        }
        try {
            // An object body or an empty rawText throws, so null is returned.
            jsonArrayResult = new JSONArray(rawText);

        } catch (JSONException e) {
            String exceptionString = "Error parsing data " + e.toString();
        }

        return jsonArrayResult;
    }

}
