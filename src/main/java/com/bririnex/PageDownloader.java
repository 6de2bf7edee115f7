/*
 * Fetches one page over HTTP on a background thread and saves a TripleDES-encrypted copy in the
 * default shared preferences under "storedata". The caller sets url and context before execute.
 * doInBackground hands off to downloadPage, and its text or null then goes to handleResult on the
 * main thread. handleResult does nothing here, so only the saved preference is kept unless a
 * subclass overrides it.
 */
package com.bririnex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// Download the stored data
class PageDownloader extends AsyncTask {
    /**
     * This is the request address downloadPage uses; callers overwrite it before execute.
     */
    String url = "1";
    Context context;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
            handleResult((String) result);
    }

    protected void handleResult(String result) {
    }

    /**
     * The varargs are not read; the address comes from the url field. Each line gets a newline
     * appended, so the saved text keeps its line breaks.
     */
    protected String downloadPage(String... listUrl) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            // Sends a desktop browser User-Agent string in place of the platform default.
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.2214.115 Safari/537.36");
            conn.connect();

            InputStream stream = conn.getInputStream();

            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();

            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            // Saving sits in its own try so a failed encryption or preference write still returns
            // the downloaded text; apply writes to disk asynchronously.
            try {
                String encrypted = TripleDesCrypto.encrypt(buffer
                        .toString());
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(context).edit();
                editor.putString("storedata", encrypted);
                editor.apply();
            } catch (Exception e) {
            }

            return buffer.toString();

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Reached only when connecting or reading threw, so onPostExecute passes null to
        // handleResult.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return downloadPage((String[]) arg0);
    }
}
