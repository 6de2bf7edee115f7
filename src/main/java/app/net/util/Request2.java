package app.net.util;

public class Request2 {
    public Request2(String body, String stringify) {
    }
}
