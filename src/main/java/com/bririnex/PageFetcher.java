/*
 * Downloads a page's text over a URL connection and returns it, or an empty string on any failure,
 * with 10-second connect and read timeouts. Lines are joined without separators.
 */
package com.bririnex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class PageFetcher {
    public  String fetchPage(String pageUrl) {
        // Only spaces are escaped; every other character in the URL passes through unchanged.
        pageUrl =pageUrl.replace(" ","%20");

        try {
            // On every call a TLS context with default key and trust managers becomes the
            // process-wide default HTTPS socket factory, which also affects later
            // HttpsURLConnection instances.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
            URL url = new URL(pageUrl);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Try-with-resources closes the stream and reader even when reading throws, and the
            // text is decoded as UTF-8.
            try (InputStream stream = connection.getInputStream();
                 InputStreamReader reader = new InputStreamReader(stream, "UTF-8")) {
                BufferedReader br = new BufferedReader(reader);

                String line = "";
                String page = "";

                while ((line = br.readLine()) != null) {

                    page += line;

                }

                return page;
            }
        }catch(Exception e){
            String errortext = "";
            // HttpURLConnection raises FileNotFoundException for error statuses such as 404, and
            // those are not logged.
            if (!(e instanceof java.io.FileNotFoundException)) {
                errortext = "Error converting result "+e.toString();
                Log.e("PageFetcher", errortext);
            }

        }

        return "";
    }
}
