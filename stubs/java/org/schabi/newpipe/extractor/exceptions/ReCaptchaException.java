// Stand-in for the stream extractor's reCaptcha exception (org.schabi.newpipe.extractor, not
// served): the site asked for a captcha (HTTP 429) instead of answering.
package org.schabi.newpipe.extractor.exceptions;

public class ReCaptchaException extends Exception {
    public ReCaptchaException(String message, String url) {
        super(message + ": " + url);
    }
}
