package app.net.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 *
 * Various URL related utility methods.
 *
 *
 */
public class UrlUtils {
    public static String stripNonDigits(String str) {
        return str.replaceAll("\\D+", "");
    }

    /**
     * Returns the query param value for the given {@code name} or {@code null} if no such query param was given.
     */
    public static String getQueryParam(URL u, String name) {
        final String query = u.getQuery();

        if (query != null) {
            for (String parameter : query.split("&")) {
                String[] kv = parameter.split("=", 2);
                String encodedname;

                try {
                    encodedname = URLDecoder.decode(kv[0], "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    System.err.println("Cannot decode string with UTF-8. using the string without decoding");
                    ex.printStackTrace();
                    encodedname = kv[0];
                }

                if (encodedname.equals(name)) {
                    try {
                        return URLDecoder.decode(kv[1], "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        System.err.println("Cannot decode string with UTF-8. using the string without decoding");
                        ex.printStackTrace();
                    }

                    return kv[1];
                }
            }
        }

        return null;
    }

    /**
     * Returns true if the given URL uses the default port (80/443).
     */
    public static boolean isDefaultHttpPort(URL url) {
        final String protocol = url.getProtocol();
        boolean httpProtocol = protocol.equals("http");
        final boolean httpsProtocol = protocol.equals("https");

        if (!httpProtocol && !httpsProtocol) {
            return false;
        }

        final boolean defaultPortForProtocol = url.getPort() == url.getDefaultPort();
        final boolean explicitDefaultPortForProtocol = url.getPort() == -1;

        return explicitDefaultPortForProtocol || defaultPortForProtocol;
    }

    public static URL toUrl(String maybeInvalidURL) throws MalformedURLException {
        try {
            return new URL(maybeInvalidURL);
        } catch (MalformedURLException malformedURLException) {
            if (malformedURLException.getMessage().equals("no protocol: " + maybeInvalidURL)) {
                return new URL("http://" + maybeInvalidURL);
            } else
                throw malformedURLException;
        }
    }
}
