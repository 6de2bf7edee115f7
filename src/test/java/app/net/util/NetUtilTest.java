/*
 * Plain JUnit tests for the helpers in app.net.util. They cover PatternUtils regex lookup and
 * query parsing, and UrlUtils URL building, query reading and port checks. They also cover
 * ResultLoader.fetch, which runs a supplied search and reports either its body or its failure to a
 * callback.
 */
package app.net.util;

import app.net.media.extractor.SearchResponse;
import app.net.media.extractor.SearchResult;
import app.net.media.extractor.search.ResultCallback;

import org.junit.Test;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class NetUtilTest {

    @Test
    public void findGroupFindsGroupOrThrowsWithMessage() throws Exception {
        assertEquals("abc", PatternUtils.findGroup("v=([a-z]+)", "watch?v=abc&t=1"));
        try {
            PatternUtils.findGroup("v=([0-9]+)", "watch?v=abc");
            fail();
        } catch (PatternUtils.PatternException e) {
            // The expected message must match character for character, with the closing quote
            // placed after the searched text.
            assertEquals("failed to find pattern \"v=([0-9]+) inside of watch?v=abc\"", e.getMessage());
        }
    }

    @Test
    public void parseQueryDecodesValues() throws Exception {
        // Plus signs decode to spaces and %3A to a colon; a key with no "=" maps to an empty
        // string.
        Map<String, String> query = PatternUtils.parseQuery("q=blue+road%3A+live&page=2&flag");
        assertEquals("blue road: live", query.get("q"));
        assertEquals("2", query.get("page"));
        assertEquals("", query.get("flag"));
    }

    @Test
    public void urlUtilsAnswerForProtocolQueryAndPort() throws Exception {
        assertEquals("http://example.com/a", UrlUtils.toUrl("example.com/a").toString());
        assertEquals("https://example.com/a", UrlUtils.toUrl("https://example.com/a").toString());
        try {
            // An unknown protocol is not rewritten, so it surfaces as MalformedURLException.
            UrlUtils.toUrl("nope://example.com");
            fail();
        } catch (MalformedURLException expected) {
        }
        URL url = new URL("http://example.com/watch?v=a%20b&t=1");
        // The value comes back URL-decoded (%20 becomes a space); a missing parameter or a URL
        // with no query at all gives null.
        assertEquals("a b", UrlUtils.getQueryParam(url, "v"));
        assertNull(UrlUtils.getQueryParam(url, "list"));
        assertNull(UrlUtils.getQueryParam(new URL("http://example.com/"), "v"));
        // No explicit port counts as the default for http, and so does 443 for https; port 8080 or
        // an ftp URL does not.
        assertTrue(UrlUtils.isDefaultHttpPort(url));
        assertTrue(UrlUtils.isDefaultHttpPort(new URL("https://example.com:443/")));
        assertFalse(UrlUtils.isDefaultHttpPort(new URL("http://example.com:8080/")));
        assertFalse(UrlUtils.isDefaultHttpPort(new URL("ftp://example.com/")));
    }

    @Test
    public void resultLoaderReturnsResultsAndReportsErrors() {
        // Records, in call order, every body and exception the callback receives.
        final List<Object> told = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(String body) {
                told.add(body);
            }

            @Override
            public void onError(Exception e) {
                told.add(e);
            }
        };
        List<SearchResult> results = Collections.singletonList(new SearchResult());
        // On success, fetch returns the response's results and passes its raw body to onResult.
        assertEquals(results, ResultLoader.fetch(callback, () -> new SearchResponse("[body]", results)));
        final IllegalStateException failure = new IllegalStateException("down");
        // A thrown exception goes to onError, and fetch returns an empty list instead of
        // rethrowing it.
        assertTrue(ResultLoader.fetch(callback, () -> {
            throw failure;
        }).isEmpty());
        // Exactly one onResult and then one onError, in that order.
        assertEquals(java.util.Arrays.asList("[body]", failure), told);
    }
}
