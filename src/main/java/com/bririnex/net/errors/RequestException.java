package com.bririnex.net.errors;

/** The site asked for a captcha (HTTP 429) instead of answering. */
public class RequestException extends Exception {
    public RequestException(String message, String url) {
        super(message + ": " + url);
    }
}
