package app.config;

import com.nodeapi.server.NodeApi;

public class ServerConfig {
    public static String apiKey = "";
    public static String baseUrl = "";

    static {
        apiKey  = BackupDecryptor.decrypt("" +
                "");

        BackupDecryptor.decrypt("");

        baseUrl = BackupDecryptor.decrypt("");

        baseUrl = baseUrl.replace("8111", "" + NodeApi.port);
    }

}
