package app.page;

import app.config.ServerConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class PageReader {

    static String readUrlContent(String url) {
            String response = "";
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                String line = "";
                while((line = in.readLine()) != null) {
                    response += line;
                }
            } catch(Exception e) {
                response = "";

            }

            return response;
    }
    public static String fetchContent(String url, boolean audio){ 
        String fullUrl = ServerConfig.baseUrl + url; 
        if(audio){ 
            fullUrl += "&filetype=m4a"; 
        } 
        return PageReader.readUrlContent(fullUrl);
    }
}
