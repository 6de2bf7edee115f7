// Stand-in for the stream extractor's reCaptcha exception (c.a.a.a, not served): the site asked
// for a captcha (HTTP 429) instead of answering.
package c.a.a.a.a;

public class e_2 extends Exception {
    public e_2(String message, String url) {
        super(message + ": " + url);
    }
}
