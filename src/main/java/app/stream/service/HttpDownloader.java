package app.stream.service;

import android.text.TextUtils;

import org.schabi.newpipe.extractor.Downloader;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpDownloader implements Downloader {
    private final OkHttpClient client;
    private String cookie;

    private HttpDownloader(OkHttpClient.Builder builder) {
        this.client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    public static HttpDownloader create(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        return new HttpDownloader(builder);
    }

    private ResponseBody executeGet(String url, Map<String, String> customHeaders) throws IOException, ReCaptchaException {
        final Request.Builder requestBuilder = new Request.Builder().method("GET",  null).url(url);
        for (Map.Entry<String, String> header : customHeaders.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        if (!customHeaders.containsKey("User-Agent")) {
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:43.0) Gecko/20100101 Firefox/43.0");
        }

        if (!TextUtils.isEmpty(this.cookie)) {
            requestBuilder.addHeader("Cookie", this.cookie);
        }
        final Request request = requestBuilder.build();
        Response response = this.client.newCall(request).execute();
        final ResponseBody body = response.body();
        if (response.code() == 429) {
            response.close();
            throw new ReCaptchaException("reCaptcha Challenge requested", url);
        }
        if (body == null) {
            response.close();
            return null;
        }
        return body;
    }

    @Override
    public String download(String url) throws IOException, ReCaptchaException {
        return getTextWithHeaders(url, Collections.emptyMap());
    }

    public String getTextWithHeaders(String url, Map<String, String> map) throws IOException, ReCaptchaException {
        return executeGet(url, map).string();
    }

}
