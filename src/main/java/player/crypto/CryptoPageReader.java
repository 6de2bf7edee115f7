package player.crypto;

import app.config.ServerConfig;
import app.crypto.Decryptor;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Like PageReader, reads a stream link from ServerConfig.baseUrl, but the server answers it
 * encrypted; the answer is decrypted with Decryptor. Gives "" when the fetch or decryption fails.
 */
public class CryptoPageReader {
    public static String fetchDecrypted(String id, boolean withKey, boolean audio) {
        String fullUrl = ServerConfig.baseUrl + id;
        if (audio) {
            fullUrl += "&filetype=m4a";
        }
        if (withKey) {
            fullUrl += "&key=" + ServerConfig.apiKey;
        }
        try (InputStream in = new URL(fullUrl).openStream()) {
            return Decryptor.decrypt(new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
