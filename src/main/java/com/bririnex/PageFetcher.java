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
    public  String fetchPage(String url2) {
        url2 =url2.replace(" ","%20");

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
            URL url = new URL(url2);
            URLConnection konekcija = url.openConnection();
            konekcija.setConnectTimeout(10000);
            konekcija.setReadTimeout(10000);
            try (InputStream stream = konekcija.getInputStream();
                 InputStreamReader reader = new InputStreamReader(stream, "UTF-8")) {
                BufferedReader br = new BufferedReader(reader);

                String returnString = "";
                String potonatol = "";

                while ((returnString = br.readLine()) != null) {

                    potonatol += returnString;

                }

                return potonatol;
            }
        }catch(Exception e){
            String errortext = "";
            if (!(e instanceof java.io.FileNotFoundException)) {
                errortext = "Error converting result "+e.toString();
                Log.e("PageFetcher", errortext);
            }

        }

        return "";
    }
}
