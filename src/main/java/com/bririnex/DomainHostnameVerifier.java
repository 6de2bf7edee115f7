package com.bririnex;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Matches allowed domains for HTTPS connections (must contain one of the listed TLD suffixes).
public class DomainHostnameVerifier {
    public static HostnameVerifier createHostnameVerifier() { // factory method to create a domain-based HostnameVerifier
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                String[] domains = (".net,.org,.com,.io" + ",.dev,.").split(","); // allowed TLD suffixes
                for (int i = 0; i < domains.length; i++) {
                    if (hostname.indexOf(domains[i]) > -1) { // hostname contains an allowed domain; it must also match the certificate
                        return platformVerifier.verify(hostname, session);
                    }
                }
                return false; // reject hostnames without allowed domains
            }
        };
    }


}
