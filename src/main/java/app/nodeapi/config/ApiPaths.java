package app.nodeapi.config;

/** Paths of the local Node API (on localhost:NodeApi.port); the query or id is appended. */
public class ApiPaths {
    public static String searchPath = "/search?keywords=";
    public static String infoPath = "/info?keywords=";
    public static String urlPath = "/url?id=";
}
