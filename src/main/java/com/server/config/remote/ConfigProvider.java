package com.server.config.remote;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches the remote config JSON in the background once per process and keeps it in memory.
 */
public class ConfigProvider {
    /** Address of the config JSON. */
    public static String configUrl = "";
    private static volatile JSONObject config;

    public static void init(Context context) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(configUrl).openStream()) {
                    config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The config, or null until it has been fetched. */
    public static JSONObject getConfig() {
        return config;
    }
}
