/*
 * Request value built from a body and a stringified form.
 */
package app.net.util;

public class Request {
    public Request(String body, String stringify) {
    }
}
