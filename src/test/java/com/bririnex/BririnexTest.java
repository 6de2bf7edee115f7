/*
 * Covers three helpers. TripleDesCrypto must round-trip non-ASCII JSON text and give an empty
 * string for input it cannot decrypt, empty input included. Both hostname verifiers must consult
 * the platform default, and DomainHostnameVerifier also refuses hosts outside its domain list.
 * SaveVideosTask.downloadStoredData must leave the stored listVideos preference alone when its
 * source URL fails.
 */
package com.bririnex;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BririnexTest {

    @Test
    public void tripleDesRoundTripsTextAndGivesBlankForGarbage() {
        String text = "[{\"vd_id\":\"a\",\"vd_name\":\"Ünïcode\"}]";
        assertEquals(text, TripleDesCrypto.decrypt(TripleDesCrypto.encrypt(text)));
        // Undecodable text must give a blank string, not an exception, so callers can treat a bad
        // payload like an empty one.
        assertEquals("", TripleDesCrypto.decrypt("garbage"));
        assertEquals("", TripleDesCrypto.decrypt(""));
    }

    /** Both verifiers defer to the platform's; this one first rejects hosts without a listed domain. */
    @Test
    public void hostnameVerifiersDeferToThePlatform() {
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // The swapped-in default refuses only hosts that start with "bad.", so each assertion
        // below shows whether that default was consulted. The finally block puts the real one back
        // for later tests.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> !host.startsWith("bad."));
        try {
            HostnameVerifier domains = DomainHostnameVerifier.createHostnameVerifier();
            assertTrue(domains.verify("media.example.org", null));
            assertFalse(domains.verify("bad.example.com", null));
            // localhost would pass the swapped default, so its refusal comes from the domain check
            // made first.
            assertFalse(domains.verify("localhost", null));
            HostnameVerifier any = com.music.sources.http.DomainHostnameVerifier.create();
            // This verifier has no domain list, so localhost passes through to the default.
            assertTrue(any.verify("localhost", null));
            assertFalse(any.verify("bad.example.com", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
        }
    }

    @Test
    public void aFailedListFetchKeepsTheStoredList() throws Exception {
        VideoRepository.appContext = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VideoRepository.appContext);
        prefs.edit().putString("listVideos", "stored").commit();
        // This path on StandInServer gives no list, so the fetch fails after the stored value was
        // written above.
        Constants.sourceUrl = StandInServer.point() + "/nosuch";
        new SaveVideosTask().downloadStoredData();
        assertEquals("stored", prefs.getString("listVideos", ""));
    }
}
