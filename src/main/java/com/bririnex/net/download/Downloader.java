/*
 * Fetches pages as text through one OkHttp client with a 30-second read timeout. getInstance
 * returns null until init runs, and each init replaces the shared instance. download throws
 * RequestException on HTTP 429; any other status returns the body, or an empty string when there
 * is none.
 */
package com.bririnex.net.download;

import com.bririnex.net.Localization;
import com.bririnex.net.errors.RequestException;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads pages as text over OkHttp; one shared instance, set up by init. */
public class Downloader {
    private static Downloader instance;
    private final OkHttpClient client;

    private Downloader(OkHttpClient.Builder builder) {
        this.client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    public static Downloader init(OkHttpClient.Builder builder) {
        // A null builder means a default OkHttp builder.
        instance = new Downloader(builder != null ? builder : new OkHttpClient.Builder());
        return instance;
    }

    public static Downloader getInstance() {
        return instance;
    }

    public String download(String siteUrl, Localization localization) throws IOException, RequestException {
        // Language "en" with country "US" gives Accept-Language "en-US"; a malformed siteUrl
        // throws from new URL as an IOException.
        final Request request = new Request.Builder().url(new URL(siteUrl))
                .header("Accept-Language", localization.getLanguage() + "-" + localization.getCountry())
                .header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:43.0) Gecko/20100101 Firefox/43.0")
                .build();
        // Closing the response releases the connection, also when the 429 check throws.
        try (Response response = client.newCall(request).execute()) {
            if (response.code() == 429) {
                throw new RequestException("reCaptcha Challenge requested", siteUrl);
            }
            final ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }
}
