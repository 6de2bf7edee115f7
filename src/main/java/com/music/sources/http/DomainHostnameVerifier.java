/*
 * Builds a HostnameVerifier that hands every check to the platform default verifier, captured once
 * when create runs, so a default set later does not affect it.
 */
package com.music.sources.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DomainHostnameVerifier {
    public static HostnameVerifier create() {
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return platformVerifier.verify(hostname, session);
            }
        };
    }
}
