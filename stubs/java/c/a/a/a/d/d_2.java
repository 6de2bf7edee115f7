// Stand-in for the stream extractor's StreamInfo (c.a.a.a, not served). It downloads the watch
// page through the service's downloader and reads the stream URL from the page: the first
// "url":"..." after "streamingData" (JSON escapes \/ and \u0026 undone). A page without one gives
// an empty stream URL.
package c.a.a.a.d;

import c.a.a.a.a.e_2;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class d_2 extends c.a.a.a.c_2 {
    private static final Pattern STREAM_URL =
            Pattern.compile("\"streamingData\".*?\"url\"\\s*:\\s*\"([^\"]*)\"", Pattern.DOTALL);

    private final String streamUrl;

    private d_2(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public static d_2 a(c.a.a.a.d_2 service, String url) throws IOException, e_2 {
        String page = service.getDownloader().a(url);
        Matcher matcher = STREAM_URL.matcher(page == null ? "" : page);
        String streamUrl = "";
        if (matcher.find()) {
            streamUrl = matcher.group(1).replace("\\/", "/").replace("\\u0026", "&");
        }
        return new d_2(streamUrl);
    }

    /** The stream URL read from the page, or "" when the page had none. */
    public String Vn() {
        return streamUrl;
    }
}
