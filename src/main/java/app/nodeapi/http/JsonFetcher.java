package app.nodeapi.http;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JsonFetcher {
    /** Returns the JSON object served at url, or an empty object when the fetch or parse fails. */
    public JSONObject fetchJson(String url) {
        // Spaces are escaped as HttpClient does
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
