package app.stream;

public class UrlConstants {
    public static String watchUrlPrefix = "https://www.youtube.com/watch?v=";
}
